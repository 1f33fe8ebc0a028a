/*
 * Polls a connection on a background thread until it is no longer pending or a retry limit is
 * passed, then lets other threads block until that polling ends. The constructor starts the thread
 * itself, so polling begins as soon as the object exists. Callers then use awaitFinished, which
 * waits on this object's monitor until run sets finished and calls notifyAll.
 */
package obrolia.message;

public class ConnectionWaiter implements java.lang.Runnable {

    private int maxAttempts;
    private long pollIntervalMillis;
    private boolean finished;
    private final Connection connection;

    public ConnectionWaiter(Connection connection, int maxAttempts, long pollIntervalMillis) {
        this.connection = connection;
        this.maxAttempts = maxAttempts;
        this.pollIntervalMillis = pollIntervalMillis;
        this.finished = false;
        Thread thread = new Thread(this);
        // Runs the poller one step below the highest thread priority.
        thread.setPriority(Thread.MAX_PRIORITY - 1);
        thread.start();
    }

    public void run() {
        try {
            // One update happens before the first pending check, so the loop sees current state.
            connection.update();
            int attempts = 0;

            while (Connection.isPending(connection)) {
                connection.update();
                // The check follows an update and comes before the sleep. With maxAttempts 3, the
                // loop sleeps at attempts 0 to 3 and breaks on the fifth pass, when attempts is 4.
                if (attempts > maxAttempts) {
                    System.err.println(decode(""));
                    break;
                }
                else {
                    Thread.sleep(pollIntervalMillis);
                }
                attempts++;
            }
            this.finished = true;
            // notifyAll must hold this monitor, which is the one awaitFinished waits on.
            synchronized (this) {
                notifyAll();
            }
        }
        catch (Exception e) {
            System.err.println(e.getMessage());
        }

    }

    public synchronized void awaitFinished() {
        try {
            // The loop skips waiting if run already finished, and waits again after a wakeup that
            // comes before finished is set.
            while (!finished) {
                wait();
            }

        }
        catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    // strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters. XOR undoes itself, so the same routine both
            // masks and unmasks.
            switch (i % 5) {
                case 0: key = 21; break;
                case 1: key = 74; break;
                case 2: key = 87; break;
                case 3: key = 105; break;
                default: key = 67; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
