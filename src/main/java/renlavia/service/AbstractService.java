package renlavia.service;

/**
 * The <code>AbstractService</code> class provides basic default implementations
 * for <code>Service</code> method.  The intent of this class is to limit the
 * effort required of any class wishing to host services for other object.
 */

public abstract class AbstractService implements Service {
	
	private boolean running = false;

	public static boolean abortRequested;
	
	/**
	 * Obtain the unique key by which this service can be identified.
	 * 
	 * @return the key by which this service is identified
	 */
	abstract public String getKey();

	/**
	 * Test whether this service has started.
	 * 
	 * @return <code>true</code> if the service has started, <code>false</code> otherwise.
	 */
	public boolean isStarted() {
		return running;
	}

	/**
	 * Marks the service as started.
	 * <p>
	 * This default implementation must be called by derived classes
	 */
	public void start() throws ServiceException {
		running = true;
	}
	
	/**
	 * This default implementation must be called by derived classes
	 */
	public void stop() throws ServiceException {
		running = false;
	}

	/**
	 * Frees all resources this service has acquired overtime.
	 */
	public void dispose() throws ServiceException {
	}
	
}
