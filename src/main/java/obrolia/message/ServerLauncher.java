/*
 * Opens a connection and serves it on a new thread, while startAndWait blocks its caller until the
 * open step finishes, for at most one second. run sets started and notifies once open returns,
 * then keeps that thread inside serve.
 */
package obrolia.message;

import quaronia.util.log.Logger;

public class ServerLauncher implements Runnable {
    private Connection session;
    private boolean started = false;

    public ServerLauncher(Connection session) {
        this.session = session;
    }

    public void startAndWait() {
        try {
            new Thread(this).start();
            synchronized (this) {
                // Checking started under the lock avoids a full one-second wait when run has
                // already notified. If open is still running after the timeout, the caller
                // continues anyway.
                if (!started)
                    wait(1000);
            }
        }
        catch (InterruptedException x) {
            // An interrupt during the wait is logged under a category rather than printed as a
            // stack trace.
            Logger.logWithCategory(decode(""), decode(""));
        }
        catch (Exception x) {
            x.printStackTrace();
        }
    }

    public void run() {
        session.open();
        // Set before the notify, so a caller that arrives later sees it and skips waiting.
        started = true;
        synchronized (this) {
            notifyAll();
        }
        session.serve();
    }

    // strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 37; break;
                case 1: key = 10; break;
                case 2: key = 31; break;
                case 3: key = 40; break;
                default: key = 26; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
