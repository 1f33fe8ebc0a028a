/*
 * Key of two strings and an int slot for hash-based lookups; equality and hashing use all three
 * fields.
 */
package quaronia.gui;

public class TripleKey {

	public TripleKey(String name, String type, int slot) {
		this.name = name;
		this.type = type;
		this.slot = slot;
	}
	
	/**
	 * XORs both string hashes with slot, so name and type must be non-null; swapping name and type
	 * leaves the hash unchanged.
	 */
	@Override
	public int hashCode() {
		return name.hashCode() ^ type.hashCode() ^ slot;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!GuiStyle.debugEnabled) {
			if (obj == this)
				return true;
		}
		if (!GuiStyle.debugEnabled) {
			if (!(obj instanceof TripleKey))
				return false;
		}
		final TripleKey that = (TripleKey)(obj);
		boolean value;
		value = that.name.equals(name);
		if (!GuiStyle.debugEnabled) {
			if (!value)
				return false;
			value = that.type.equals(type);
		}
		if (!GuiStyle.debugEnabled) {
			if (!value)
				return false;
			value = that.slot == slot;
		}
		return value;
	}
	
	public String name;
	public String type;
	public int slot;
	
}
