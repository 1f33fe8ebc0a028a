/*
 * Builds the stat rows shown for an ion blaster module. It reads the launcher's projectile
 * template as an IonCloudArchetype and turns its power level, charge range and level range into
 * ModuleStat label/value pairs. Labels come from a private XOR decoder.
 */
package quaronia.vehicle.module;

import quaronia.entity.IonCloudArchetype;

import java.util.ArrayList;
import java.util.List;

public class IonBlasterArchetype extends ProjectileLauncherArchetype {

	/**
	 * Returns three rows in fixed order: power level, then max and min charge, then start and end
	 * level. Each pair of numbers is joined into one value string around a separator literal.
	 */
	public List getDetailRows() {
		List v = new ArrayList();
		
		// The cast throws ClassCastException if the launcher's projectile template is any type
		// other than IonCloudArchetype.
		IonCloudArchetype cloud = (IonCloudArchetype)getProjectileTemplate(); 
				
		v.add(new ModuleStat(decode(""), Integer.toString(getPowerLevel())));
				
		String sMax = Integer.toString(cloud.getMaxCharge());
    	String sMin = Integer.toString(cloud.getMinCharge());
    	v.add(new ModuleStat(decode(""), sMax + "" + sMin));
    	
    	String sStart = Integer.toString(cloud.getStartLevel());
    	String sEnd = Integer.toString(cloud.getEndLevel());
    	v.add(new ModuleStat(decode(""), sStart + "" + sEnd));
				
		return v;
		
	}

	/**
	 * XORs the character at index i with the key chosen by i % 5. Because XOR with the same key
	 * cancels, decoding a result a second time gives back the input.
	 */
	private static String decode(String s) {
		char a[] = s.toCharArray();
		int length = a.length;
		int i = 0;
		// XOR each character with a repeating five-value key
		while (i < length)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 60;
				break;

			case 1:
				key = 56;
				break;

			case 2:
				key = 89;
				break;

			case 3:
				key = 15;
				break;

			default:
				key = 42;
				break;
			}
			a[i] = (char)(a[i] ^ key);
			i++;
		}
		return new String(a);
	}
}
