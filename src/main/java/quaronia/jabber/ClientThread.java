/*
 * Runs the owner's logout on a separate thread while the caller blocks for at most three seconds.
 * run() notifies the waiting caller on the same monitor once logout returns or fails, so the
 * caller usually resumes early.
 */
package quaronia.jabber;

import quaronia.util.log.Logger;

public class ClientThread implements Runnable {
    private final JabberClient owner;
    public ClientThread(final JabberClient owner) {
        this.owner = owner;
    }

    // Start and wait 3 sec.
    public void startAndWait() {
        try {
            // The new thread runs run() on this object, and the caller then waits on the same
            // monitor, resuming on notifyAll or after 3000 ms, whichever comes first.
            new Thread(this, decryptString("")).start();
            synchronized(this) {
                wait(3000L);
            }
        } catch (final Exception e) {
            // Any exception from starting the thread or from waiting, including interruption of
            // the caller, is logged and not rethrown.
            Logger.logMessageWithThrowable(decryptString(""), e);
        }
    }

    // Log the owner out.
    public void run() {
        try {
            owner.logout();
        } catch (final Exception e) {
            // A logout failure is only logged, so the notify below still runs and the caller is
            // not held for the full timeout.
            Logger.logWithCategory(decryptString(""),
                                   decryptString(""));
            Logger.logMessageWithThrowable(decryptString(""), e);
        }

        // Notify we're done.
        synchronized(this) {
            notifyAll();
        }
    }

    // XOR-decodes an obfuscated string constant.
    private static String decryptString(String string) {
char[] stringChar = string.toCharArray();
int stringIndex = 0;
while (stringIndex < stringChar.length) {
char character = stringChar[stringIndex];
switch (stringIndex % 5) {
case 0:
stringChar[stringIndex] = (char)(character ^ 76);
break;
case 1:
stringChar[stringIndex] = (char)(character ^ 36);
break;
case 2:
stringChar[stringIndex] = (char)(character ^ 125);
break;
case 3:
stringChar[stringIndex] = (char)(character ^ 116);
break;
default:
stringChar[stringIndex] = (char)(character ^ 11);
}
stringIndex++;
}
return new String(stringChar);
    }

}
