/*
 * Builds a FusionReactorArchetype from an XML element. create skips ahead to the reactor block,
 * reads a nested element holding the name, description and icon, and then reads the output level,
 * capacity and summary block. Finally it passes the archetype and the outer element to
 * parseArchetype for the shared fields. One static SummaryConfigBuilder serves every instance of
 * this builder.
 */
package quaronia.vehicle.module;

import renlavia.data.summary.SummaryConfig;
import renlavia.data.summary.SummaryConfigBuilder;
import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

import org.w3c.dom.Element;

public class FusionReactorArchetypeBuilder extends ModFixArchetypeBuilder
{
	public static final java.lang.String TAG_FUSION_REACTOR = "";
	public static final java.lang.String TAG_REACTOR = "";
	public static final java.lang.String TAG_NAME = "";
	public static final java.lang.String TAG_DESCRIPTION = "";
	public static final java.lang.String TAG_ICON = "";
	public static final java.lang.String TAG_OUTPUT_LEVEL = "";
	public static final java.lang.String TAG_CAPACITY = "";
	public static final java.lang.String TAG_SUMMARY = "";
	public static final SummaryConfigBuilder summaryConfigBuilder = new SummaryConfigBuilder();
	
	public Resource create(Element element) throws Exception
	{
		ElementIterator iterator = new ElementIterator(element);
		FusionReactorArchetype archetype = new FusionReactorArchetype();
		this.skipUntilTag(decodeString(""), iterator);
		// The element right after the skipped-to tag is treated as the reactor block. Its children
		// are read in sequence, so they must appear in exactly the order the reads below expect.
		ElementIterator reactorIterator = new ElementIterator((Element) iterator.next());
		this.setupFields(archetype, this.expectElement(decodeString(""), reactorIterator));
		// Output level and capacity are parsed as decimal ints; non-numeric text throws
		// NumberFormatException and aborts the build.
		archetype.setOutputLevel(java.lang.Integer.parseInt(this.readTextElement(decodeString(""), reactorIterator)));
		archetype.setCapacity(java.lang.Integer.parseInt(this.readTextElement(decodeString(""), reactorIterator)));
		Element summaryElement = this.expectElement(decodeString(""), reactorIterator);
		archetype.setSummaryConfig((SummaryConfig) summaryConfigBuilder.create(summaryElement));
		// parseArchetype receives the outer element rather than the reactor block, so its reading
		// does not depend on how far the iterators here advanced.
		return this.parseArchetype(archetype, element);
	}
	
	private void setupFields(FusionReactorArchetype archetype, Element element) throws Exception
	{
		ElementIterator iterator = new ElementIterator(element);
		// Name, description and icon path are read in that order from a fresh iterator over the
		// nested element.
		archetype.setName(this.readTextElement(decodeString(""), iterator));
		archetype.setDescription(this.readTextElement(decodeString(""), iterator));
		archetype.setIconPath(this.readTextElement(decodeString(""), iterator));
	}
	
	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// XORs each character with a five-step repeating key that differs from
		// FusionReactorArchetype's, so strings do not carry over between the two classes.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 127;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
