package quaronia.vehicle.module;

/**
 * A FixtureArchetype that can connect to other connectors. Two 
 * connectors connect when their labels match and their types 
 * together make up TYPE_BOTH. 
 */
public abstract class ConnectorArchetype 
extends FixtureArchetype {
	public static final short 
		TYPE_INPUT = 1, 
		TYPE_OUTPUT = 2, 
		TYPE_BOTH = 3;
	
	private short type = 0, size = 8;
	
	public boolean isConnectable() {
		return true;
	}
	
	/**
	 * Default implementation. 
	 */
	public void setDensity(double angle) {}
	
	public void setType(short type) {
		this.type = type;
	}
	
	public short getType() {
		return type;
	}
	
	public void setSize(short size) {
		this.size = size;
	}
	
	public short getSize3() {
		return size;
	}
	
	/**
	 * Returns zero for all connectors. 
	 */
	public double getDensity() {
		return 0;
	}
	
	public boolean connectsTo(ConnectorArchetype connector) {
		int guard = ModuleArchetype.guard;
		boolean connectable 
				= this.getLabel().equals(
						connector.getLabel());
		if (guard==0) {
			if (connectable==true) {
				int totalType 
						= this.type | connector.getType();
				if (guard==0) {
					connectable = totalType==TYPE_BOTH;
				}
			}
		}
		return connectable;
	}
	
	public String describe() {
		return getLabel() + decrypt("") + 
				describeType(getType()) + "";
	}
	
	public static String describeType(int type) {
		String descriptor;
		if (type==TYPE_INPUT)
			descriptor = decrypt("");
		else if (type==TYPE_OUTPUT)
			descriptor = decrypt("");
		else descriptor = decrypt("");
		return descriptor;
	}
	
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
		return (i%5==0)? 0x1A: 
			(i%5==1)? 0x34: 
			(i%5==2)? 0x4C: 
			(i%5==3)? 0x33: 0x4B; 
	}
}
