/*
 * Starts an external command by trying three fixed launcher prefixes in turn, each joined to the
 * target, and stops at the first one that Runtime.exec accepts.
 */
package quaronia.util;

public class ProcessLauncher {

	public static void launch(String target) {
		String firstLauncher=traduction("");
		String secondLauncher=traduction("");
		String thirdLauncher=traduction("");
		target=""+target+"";
		// Only an exception from exec moves on to the next prefix; the started process is never
		// waited for, and its output and exit code are ignored.
		try {
			Runtime.getRuntime().exec(firstLauncher+target);
			return;
		} catch(Exception e) {
			try {
				Runtime.getRuntime().exec(secondLauncher+target);
				return;
			} catch(Exception e2) {
				try {
					Runtime.getRuntime().exec(thirdLauncher+target);
					return;
				} catch(Exception e3) {
					// every launch attempt failed; give up silently
				}
			}
		}
	}
	
	private static String traduction(String input) {
		char[] code= input.toCharArray();
		int len= code.length;
		int it= 0;
		for(boolean stop=it >= len;
				!stop;
				stop= true) {
			do {
				code[it]= (char)(code[it] ^ ("H\u0017?ta".charAt(it % 5)));
				it++;
			} while(it < len);
		
			return new String(code);
		}
		
		return input;
	}

}
