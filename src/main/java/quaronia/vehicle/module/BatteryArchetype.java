package quaronia.vehicle.module;

import java.util.List;

/**
 * Stores information on basic archetypes of Battery.
 *
 * @see Battery
 */
public class BatteryArchetype extends PowerPlantArchetype {

	private int capacity2;

	public BatteryArchetype() {
	}

	public void setRecoveryRate(int maxCharge) {
		this.capacity2 = maxCharge;
	}

	public int getRecoveryRate() {
		return capacity2;
	}

	public List getDetailRows() {
		List details = super.getDetailRows();

		details.add(new ModuleStat(decodeText(""),
				Integer.toString(getRecoveryRate())));

		return details;
	}



	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x70, 0x1e, 0x32, 0x5f, 0x06};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} // end class BatteryArchetype
