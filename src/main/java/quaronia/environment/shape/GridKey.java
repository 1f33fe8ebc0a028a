/*
 * An immutable row and column pair used as a grid lookup key and compared by value.
 */
package quaronia.environment.shape;

public class GridKey {
	private int row, column;

	/**
	 * Takes the column first and the row second.
	 */
	public GridKey(int column, int row) {
		super();
		this.column = column;
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int hashCode() {
		// Equal keys hash alike, but swapped pairs collide: (1,2) and (2,1) both give 3, and any
		// key whose row equals its column gives 0.
		return row ^ column;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GridKey)) {
			return false;
		}
		GridKey that = (GridKey) obj;
		return (this.row == that.getRow() && this.column == that.getColumn());
	}

	public String toString() {
		return decode("") + this.getColumn() + decode("") + this.getRow();
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
