/*
 * Logs a client in on a worker thread. connect() starts run() and waits up to
 * JabberClient.CONNECT_TIMEOUT_MS on this object's monitor. run() calls JabberClient.connect and
 * then refreshAuth, records success in done or the exception in failure, and notifies. connect()
 * then rethrows the worker's exception, or throws JabberAccountSettings if success was not
 * recorded in time.
 */
package quaronia.jabber;

import quaronia.util.DefaultLogger;
import quaronia.util.NamedValue;
import quaronia.util.log.Logger;

/**
 * Connection task responsible for logging into the server.
 */
public class ConnectTask implements Runnable {
    private final JabberClient owner;
    private boolean done;
    private String username;
    private String password;
    private NamedValue callback;
    private Exception failure;

    /**
     * Standard constructor to establish needed state.
     */
    public ConnectTask(JabberClient owner, String username, String password,
                       NamedValue callback) {
        this.owner = owner;
        done = false;
        this.username = username;
        this.password = password;
        // A null callback is replaced with a DefaultLogger, so run() always passes a non-null
        // callback to JabberClient.connect.
        this.callback = (callback == null) ?
            new DefaultLogger() : callback;
    }

    /**
     * Blocking, runs the connection on a new thread and waits up to 12 seconds for it.
     */
    public void connect() throws Exception {
        new Thread(this, decryptString("")).start();
        synchronized(this) {
            wait(JabberClient.CONNECT_TIMEOUT_MS);
        }

        // The failure is checked first, so an exception from the worker is rethrown in preference
        // to the timeout error. If neither failure nor done is set, the worker has not finished
        // within the wait.
        if (failure != null) {
            throw failure;
        } else if (!done) {
            Logger.logWithCategory(decryptString(""), decryptString(""));

            throw new JabberAccountSettings();
        }
    }

    public void run() {
        try {
            JabberClient.connect(owner, username, password, callback);
            JabberClient.refreshAuth(owner);
            // done is set only after both calls succeed, so a failure in refreshAuth leaves done
            // false and stores that exception instead.
            done = true;
        } catch (final Exception ex) {
            failure = ex;
        }

        // The notify runs on success and on failure, waking connect() before its timeout.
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
stringChar[stringIndex] = (char)(character ^ 110);
break;
case 1:
stringChar[stringIndex] = (char)(character ^ 118);
break;
case 2:
stringChar[stringIndex] = (char)(character ^ 31);
break;
case 3:
stringChar[stringIndex] = (char)(character ^ 51);
break;
default:
stringChar[stringIndex] = (char)(character ^ 52);
}
stringIndex++;
}
return new String(stringChar);
    }

}
