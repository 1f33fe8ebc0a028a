package quaronia.util;

public class ContextException extends Exception {
	
	public ContextException(Object object, String text) {
		super(object.getClass().getName()+traduction("")+text+"");
	}

	private static String traduction(String input) {
		char[] code= input.toCharArray();
		int len= code.length;
		int it= 0;
		for(boolean stop=it >= len;
				!stop;
				stop= true) {
			do {
				code[it]= (char)(code[it] ^ ("xB#\u0007H".charAt(it % 5)));
				it++;
			} while(it < len);
		
			return new String(code);
		}
		
		return input;
	}

}
