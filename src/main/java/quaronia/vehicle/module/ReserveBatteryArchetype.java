/*
 * Describes a reserve battery for the interface, adding two fixed detail rows and a gauge whose
 * level comes from ReserveBatteryCondition, with descriptions tied to state bytes 2 and 1.
 */
package quaronia.vehicle.module;

import java.util.List;

public class ReserveBatteryArchetype extends BatteryArchetype {
	public List getDetailRows() {
		List rows = super.getDetailRows();
		rows.add(new ModuleStat(decryptString(""), decryptString("")));
		rows.add(new ModuleStat(decryptString(""), decryptString("")));
		return rows;
	}
	
	public WModuleProperties createProperties(short index) {
		WSimpleGaugeDescProperties wmp = new WSimpleGaugeDescProperties(this, index, decryptString(""), 
				decryptString(""), 
				decryptString(""));
		// Byte 2 and byte 1 match the off and on values that ReserveBattery writes.
		wmp.putDescription((byte)2, decryptString(""));
		wmp.putDescription((byte)1, decryptString(""));
		wmp.setGaugeSource(new ReserveBatteryCondition(this));
		return wmp;
	}
	
	// XOR-decodes an obfuscated string literal with a five-value key
	private static String decryptString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c = chars[index];
			int key;
			switch (index % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 15;
					break;
			} 
			chars[index] = (char)(c ^ key);
			index++;
		}
		return new String(chars);
	}

}
