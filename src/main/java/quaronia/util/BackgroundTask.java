/*
 * Runs a subclass's execute body once on its own thread, stores any exception it throws for
 * getError, and then marks the task done so that callers blocked in await wake up. start or
 * startWithPriority may succeed only once; any later call throws.
 */
package quaronia.util;

public abstract class BackgroundTask implements Runnable {
	public static final long TIMEOUT_MS = 1000;
	
	private boolean stopped=false;
	private Exception error=null;
	private Thread thread=null;
	private boolean done=false;
	private int	priority;
	
	public BackgroundTask() {
		stopped=false;
	}
	
	public void start() throws Exception {
		startWithPriority(Thread.NORM_PRIORITY);
	}
	
	public final void startWithPriority(int p) throws Exception {
		synchronized(this) {
			// The check and the assignment share one lock, so two racing starts cannot both create
			// a thread.
			if(done || thread!=null) throw new Exception(traduction(""));
			thread=new Thread(this);
		}
		thread.setPriority(p);
		thread.start();
	}
	
	private synchronized void markDone() {
		done=true;
		try {
			notifyAll();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isDone() {
		return done;
	}
	
	protected final void markStopped() {
		stopped=true;
	}
	
	public boolean isStopped() {
		return stopped;
	}
	
	public void awaitDefault() throws Exception {
		await(TIMEOUT_MS);
	}
	
	public synchronized void await(long ms) throws Exception {
		// Returns at once when the task is already done; otherwise it waits up to ms milliseconds,
		// or indefinitely when ms is zero, and markDone's notifyAll ends the wait early.
		if(done) return;
		wait(ms);
	}
	
	public Exception getError() {
		return error;
	}
	
	public final void run() {
		try {
			execute();
		} catch(Exception ex) {
			error=ex;
		} finally {
			// This runs in finally, so waiters wake even when execute throws.
			markDone();
			thread=null;
		}
	}
	
	public abstract void execute() throws Exception;

	private static String traduction(String input) {
		char[] code= input.toCharArray();
		int len= code.length;
		int it= 0;
		for(boolean stop=it >= len;
				!stop;
				stop= true) {
			do {
				code[it]= (char)(code[it] ^ ("&eHU2".charAt(it % 5)));
				it++;
			} while(it < len);
		
			return new String(code);
		}
		
		return input;
	}
}
