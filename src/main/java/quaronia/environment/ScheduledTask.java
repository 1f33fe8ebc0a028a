package quaronia.environment;

public abstract class ScheduledTask {

	/** Next execution time. */

	private long time;
	
	/** Sets the next execution time of this task. */
	
	public ScheduledTask(long time) {
		this.time = time;
	}
	
	/** Returns the next execution time of this task. */
	
	public long getTime() {
		return(time);
	}
	
	/** Executes this object. */
	
	public abstract void execute();
	
} // ScheduledTask
