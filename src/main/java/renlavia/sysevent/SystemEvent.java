package renlavia.sysevent;

import renlavia.util.event.Event;

/**
 * This <code>SystemEvent</code> class extends the base event class by adding
 * logging specific information to the event.
 */

public class SystemEvent extends Event {

	// -- member variables -------------------------------------------------------

	private String category;
	private String detail;
	private long   startTime;
	private long   endTime;
	private long   latency;

	/**
	 * Create an instance of the <code>SystemEvent</code> agent.
	 * 
	 * @param name of the event message
	 */
	public SystemEvent(String name) {
		super(name);
	}

	/**
	 * Create an instance of the <code>SystemEvent</code> agent.
	 * 
	 * @param name of the event used to categorize this instance
	 * @param value associated with the <code>SystemEvent</code>
	 *          instance and identified by its name
	 */
	public SystemEvent(String name, String value) {
		super(name, value);
	}

	/**
	 * Specify the category to which this event belongs.
	 * 
	 * @param category of this <code>SystemEvent</code> instance
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Obtain the category under which the <code>SystemEvent</code> 
	 * has been logged.
	 * 
	 * @return the <code>SystemEvent</code> instance category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Assign a detail to this <code>SystemEvent</code> instance. The detail 
	 * is usually a short reason/descriptionas to why the event was raised.
	 * 
	 * @param detail of this <code>SystemEvent</code> instance
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Obtain the detail that was specified as part of the event.
	 * 
	 * @return the <code>Detail String</code> for this <code>SystemEvent</code>
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * Assign the time this <code>SystemEvent</code> commenced in elapsed
	 * milliseconds since start-up.
	 * 
	 * @param startTime in elapsed millisecond time
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Obtain the time this <code>SystemEvent</code> started in elapsed
	 * milliseconds since the time of start-up.
	 * 
	 * @return the <code>SystemEvent</code> start time
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Assign the time this <code>SystemEvent</code> completed in elapsed 
	 * milliseconds since start-up.
	 * 
	 * @param endTime in elapsed milliseconds.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Obtain the time this <code>SystemEvent</code> completed in elapsed
	 * milliseconds since the time of start-up.
	 * 
	 * @return the <code>SystemEvent</code> end time
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * Assign the delay associated with this event in elapsed millisecond
	 * time.
	 * 
	 * @param latency in milliseconds
	 */
	public void setLatency(long latency) {
		this.latency = latency;
	}

	/**
	 * Obtain the delay associated with this event.
	 * 
	 * @return the latency for this event
	 */
	public long getLatency() {
		return latency;
	}

}
