/*
 * Reports an exception by printing only its message to standard error.
 */
package quaronia.util;

public class ErrorLogger {
    public static void logError(Exception e) {
        System.err.println(e.getMessage());
    }
}
