/*
 * A mutable pair of name and value strings; the no-argument constructor leaves both null until
 * setName and setValue are called.
 */
package quaronia.util;

public class TextPair implements NamedValue {
	private String first,second;
	
	public TextPair() {
		
	}
	
	public TextPair(String f, String s) {
		first=f;
		second=s;
	}
	
	public void setName(String n) {
		first=n;
	}
	
	public void setValue(String v) {
		second=v;
	}

	@Override
	public String getName() {
		return first;
	}

	@Override
	public String getValue() {
		return second;
	}
}
