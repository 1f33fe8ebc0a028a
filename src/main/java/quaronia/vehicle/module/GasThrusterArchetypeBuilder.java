/*
 * Parses a gas thruster archetype. create hands a new GasThrusterArchetype to the base
 * parseThruster, and parseExtra reads the extra element that names the smoke trail resource.
 */
package quaronia.vehicle.module;

import quaronia.entity.SmokeTrailArchetype;
import quaronia.util.ElementIterator;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

import org.w3c.dom.Element;

public class GasThrusterArchetypeBuilder extends BaseThrusterArchetypeBuilder
{
	
	public Resource create(Element element) throws Exception
	{
		return parseThruster(new GasThrusterArchetype(), element);
	}
	
	public void parseExtra(BaseThrusterArchetype archetype, Element element) throws Exception
	{
		GasThrusterArchetype gasArchetype = (GasThrusterArchetype) archetype;
		ElementIterator iterator = new ElementIterator(element);
		// The text is a resource name, which is resolved through ResourceManager on the next line.
		java.lang.String trailName = this.readTextElement(decodeString(""), iterator);
		
		// The named resource must be a SmokeTrailArchetype, or the cast throws ClassCastException.
		// A null result is stored as is and then makes hasSmokeTrail return false.
		SmokeTrailArchetype trailArchetype = (SmokeTrailArchetype) ResourceManager.getResource(trailName);
		gasArchetype.setSmokeTrailArchetype(trailArchetype);
		
	}
	
	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// Five-step repeating XOR with this class's own keys.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 33;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
