/*
 * Wraps another exception or plain text with a label and a tooltip for display, and keeps the
 * wrapped exception so that printStackTrace can print its trace after a fixed heading line.
 */
package quaronia.util;

public class WrappedException extends Exception implements Labeled {
	
	private String label;
	private String tooltip;
	private Exception e;

	public WrappedException(Exception cause) {
		this(cause, traduction(""));
		e=cause;
	}
	
	public WrappedException(Exception cause, String tt) {
		super(cause.getMessage());
		e=cause;
		label=traduction("");
		tooltip=tt;
		// Wrapping a WrappedException carries over its label and uses its message as the tooltip,
		// so nesting keeps the inner label.
		if(cause instanceof WrappedException) {
			label=((WrappedException)cause).getLabel();
			tooltip=cause.getMessage();
		}
	}

	public WrappedException(String text) {
		this(traduction(""), text);
	}
	
	public WrappedException(String labl, String tt) {
		super(tt);
		label=labl;
		tooltip=tt;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getTooltip() {
		return tooltip;
	}
	
	public void printStackTrace() {
		// Instances built from text have no wrapped exception, so they fall back to their own
		// trace.
		Exception pr=e;
		if(pr==null) {
			super.printStackTrace();
			return;
		}
		System.err.println(traduction(""));
		pr.printStackTrace();
	}

	private static String traduction(String input) {
		char[] code= input.toCharArray();
		int len= code.length;
		int it= 0;
		for(boolean stop=it >= len;
				!stop;
				stop= true) {
			do {
				code[it]= (char)(code[it] ^ ("\"+x\u0012\u0013".charAt(it % 5)));
				it++;
			} while(it < len);
		
			return new String(code);
		}
		
		return input;
	}
}
