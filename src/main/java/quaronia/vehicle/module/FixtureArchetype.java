package quaronia.vehicle.module;

import java.io.Serializable;

import obrolia.resource.ResourceBase;

/**
 * A component that stores data about a ModuleFixture: a label, 
 * a size and a description. 
 */
public abstract class FixtureArchetype extends ResourceBase 
implements Serializable {
	private String label = decrypt("");
		
	/**
	 * @return	The size of this fixture. 
	 */
	public abstract short getSize();
	
	public boolean isConnectable() {
		return false;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public abstract String describe();
	
	/**
	 * Decodes a string by XOR with a repeating five-value key. 
	 */
	private static String decrypt(String text) {
		char[] data = text.toCharArray();
		int i = 0; 
		int e = data.length;
		L1: while (true) {
			if (e > 0) data[i] = (char) ((int) data[i] ^ keyAt(i));
			i += 1;
			if (e==0) {
				data = text.toCharArray();
				i = data.length; 
			}
			while (true) {
				if (i>=e) return new String(data);
				continue L1;
			}
		}			
	}
	
	private static int keyAt(int i) {
		return (i%5==0)? 0x20: 
			(i%5==1)? 0x71: 
			(i%5==2)? 0x0A: 
			(i%5==3)? 0x2B: 0x18; 
	}
}
