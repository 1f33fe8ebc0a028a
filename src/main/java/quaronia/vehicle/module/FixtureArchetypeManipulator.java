package quaronia.vehicle.module;

/**
 * A component that prepares an icon for a ModuleFixture. 
 */
public abstract class FixtureArchetypeManipulator {
	public void prepare(ModuleFixture fixture) {}
	
	public abstract FixtureIcon getIcon();
	
	public static FixtureIcon createIcon(ModuleFixture fixture) 
	throws Exception {
		String key = fixture.getArchetype().
			getClass().getName();
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		FixtureArchetypeManipulator manipulator;
		try {
			// The manipulator class is named after the archetype's class 
			manipulator = (FixtureArchetypeManipulator) 
				cl.loadClass(key + decrypt("")).
				newInstance();
			manipulator.prepare(fixture);
		}
		catch (ClassNotFoundException x) {
			String message = decrypt("") + fixture.toString();
			throw new Exception(message);
		}
		
		return manipulator.getIcon();
	}
	
	/**
	 * Decodes a string by XOR with a repeating five-value key. 
	 */
	private static String decrypt(String sValue) {
		char[] data = sValue.toCharArray();
		int i = 0;
		int e = data.length;
		L1: while (true) {
			if (e > 0) data[i] = (char) ((int) data[i] ^ keyAt(i));
			i += 1;
			if (e==0) {
				data = sValue.toCharArray();
				i = data.length;
			}
			while (true) {
				if (i>=e) return new String(data);
				continue L1;
			}
		}			
	}
	
	private static int keyAt(int index) {
		return (index%5==0)? 0x20: 
			(index%5==1)? 0x4C: 
			(index%5==2)? 0x18: 
			(index%5==3)? 0x72: 0x53; 
	}
}
