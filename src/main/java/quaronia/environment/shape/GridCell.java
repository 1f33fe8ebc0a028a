/*
 * A grid cell holding a small set of segments under a GridKey. Equality and hash come from the key
 * alone, so cells with the same row and column are interchangeable in hash collections whatever
 * they hold. clear empties and releases the set and the key, so any member reading either must not
 * be used after it.
 */
package quaronia.environment.shape;

import java.util.HashSet;
import java.util.Set;

public class GridCell {
	/**
	 * Because it is a set, adding the same segment twice keeps one copy.
	 */
	private Set items;

	private GridKey key;

	private GridCell() {
		this.items = new HashSet(2);
	}

	protected GridCell(GridKey key) {
		this();
		this.key = key;
	}

	public void addItem(Segment seg) {
		this.items.add(seg);
	}

	public void removeItem(Segment seg) {
		this.items.remove(seg);
	}

	// true while the cell still holds segments
	public boolean hasItems() {
		return !items.isEmpty();
	}

	protected Set getItems() {
		return items;
	}

	public GridKey getKey() {
		return key;
	}

	public int getRow() {
		return key.getRow();
	}

	public int getColumn() {
		return key.getColumn();
	}

	public int hashCode() {
		// Equal keys give equal hashes, matching equals.
		return key.hashCode() ^ 0x100;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GridCell))
			return false;
		GridCell that = (GridCell) obj;
		return this.key.equals(that.getKey());
	}

	public String toString() {
		return decode("") + key.toString();
	}
	
	public void clear() {
		if (this.items != null) {
			this.items.clear();
		}
		this.items = null;
		this.key = null;
	}

	/**
	 * XORs each character with a key picked by its position modulo 5.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
