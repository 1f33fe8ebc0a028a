/*
 * Serves as a write-only name/value sink: setting the name or the value sends a line to Logger
 * under a fixed category, while both getters return fixed text rather than anything that was set.
 */
package quaronia.util;

import quaronia.util.log.Logger;

public class DefaultLogger implements NamedValue {

	public static final String DEFAULT_TAG="";
	
	@Override
	public void setName(String n) {
		// The given name sits between fixed text in the logged line.
		Logger.logWithCategory(traduction(""),traduction("")+n+"");
	}

	@Override
	public String getName() {
		return traduction("");
	}

	@Override
	public void setValue(String v) {
		Logger.logWithCategory(traduction(""),v);
	}

	@Override
	public String getValue() {
		return traduction("");
	}
	
	private static String traduction(String input) {
		char[] code= input.toCharArray();
		int len= code.length;
		int it= 0;
		for(boolean stop=it >= len;
				!stop;
				stop= true) {
			do {
				code[it]= (char)(code[it] ^ ("\u001em\u001f^]".charAt(it % 5)));
				it++;
			} while(it < len);
		
			return new String(code);
		}
		
		return input;
	}

}
