/*
 * Prints an exception's stack trace to standard error, nothing more.
 */
package quaronia.util;

public class ExceptionPrinter {
	
	public static void printTrace(Exception e) {
		e.printStackTrace();
	}

}
