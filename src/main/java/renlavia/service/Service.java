package renlavia.service;

/**
 * A <code>Service</code> is an object that provides a facet of functionality
 * which can be started, stopped and disposed as a unit.
 * <p>
 * Services should provide a <code>getKey()</code> method that returns a unique
 * identifier for the service itself. This key is used to register the service
 * with the global registry.
 */

public interface Service {

	/**
	 * Obtain the unique identifier for this service.
	 * 
	 * @return the unique identifier under which this service is managed by the
	 *         Global Registry
	 */
	public String getKey();

	/**
	 * Test whether the Service has started up.
	 * 
	 * @return <code>true</code> if the Service has started, <code>false</code>
	 *         otherwise.
	 */
	public boolean isStarted();

	/**
	 * Initiate the service and allocate all resources required to run at its
	 * full power.
	 * 
	 * @exception ServiceException if there is a problem while attempting to
	 *            undertake the startup of the service
	 */
	public void start() throws ServiceException;

	/**
	 * Stop the service and free all resources that would otherwise remain 
	 * allocated.
	 * 
	 * @exception ServiceException if there is a problem while attempting 
	 *            to stop the service
	 */
	public void stop() throws ServiceException;
	
	
	/**
	 * Frees all the resources this <code>Service</code> has acquired
	 * overtime.
	 * 
	 * @exception ServiceException if there is a problem while attempting 
	 *            to free the service resources.
	 */
	public void dispose() throws ServiceException;
	
}
