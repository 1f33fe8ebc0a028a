/*
 * Holds two mutable ints; the constructor sets only the first, so the second stays zero until
 * setSecond is called.
 */
package quaronia.util;

public class IntPair implements IntPair2 {
	private int first,second;
	
	public IntPair(int f) {
		first=f;
	}
	
	@Override
	public void setFirst(int f) {
		first=f;
	}
	
	@Override
	public void setSecond(int s) {
		second=s;
	}
	
	@Override
	public int getFirst() {
		return first;
	}
	
	@Override
	public int getSecond() {
		return second;
	}
}
