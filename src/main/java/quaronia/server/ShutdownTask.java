/*
 * A Runnable that broadcasts a message through the server, sets finished and wakes threads waiting
 * on it. The waitBriefly method blocks on the same monitor for up to one second, so a caller
 * returns early once run completes.
 */
package quaronia.server;

public class ShutdownTask implements Runnable {
    private final GameServer server;
    private boolean finished;

    public ShutdownTask(GameServer server) {
        this.server = server;
        finished = false;
    }
    
    /**
     * The notify is sent only after the broadcast; if run finishes before waitBriefly starts
     * waiting, the caller waits the full second.
     */
    public void run() {
        server.broadcast(ShutdownTask.decode(""));
        finished = true;
        synchronized (this) {
            notifyAll();
        }
    }
    
    public synchronized void waitBriefly() {
        try {
            // The wait releases the lock held by the synchronized method; an interruption is
            // printed and the method returns.
            wait(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private static String decode(String string) {
		int num = 0;

		char[] ch = string.toCharArray();
		while (num < ch.length) {
			ch [num] = (char)(ch[num] ^ 
					(num % 5 == 3 ? 0x69 : num % 5 == 4 ? 0x21 : num % 5 == 0 ? 0xD : num % 5 == 1 ? 0x3 : 0x50));
			num = num + 1;
		}

		return new String (ch);
	}
}
