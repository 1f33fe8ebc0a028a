/*
 * Key of two strings for hash-based lookups, equal when both fields match.
 */
package quaronia.gui;

public class PairKey {

	public PairKey(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	/**
	 * XOR makes the hash order-blind, so ("a", "b") and ("b", "a") collide, though equals tells
	 * them apart; both fields must be non-null.
	 */
	@Override
	public int hashCode() {
		return first.hashCode() ^ second.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!GuiStyle.debugEnabled) {
			if (obj == this)
				return true;
		}
		if (!GuiStyle.debugEnabled) {
			if (!(obj instanceof PairKey))
				return false;
		}
		final PairKey pairKey = (PairKey)(obj);
		boolean value;
		value = pairKey.first.equals(first);
		if (!GuiStyle.debugEnabled) {
			if (!value)
				return false;
			value = pairKey.second.equals(second);
		}
		return value;
	}
	
	public String first;
	public String second;
	
}
