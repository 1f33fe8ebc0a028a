package renlavia.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quaronia.util.log.Logger;
import renlavia.store.GlobalRegistry;
import obrolia.resource.ResourceBase;

/**
 * A <code>Service Group</code> is a cluster of services that can be started/stopped
 * as a whole.
 * <p>
 * If a service fails during startup, the services of the group are stopped again
 * and an exception is raised.
 */

public class ServiceGroup {

    public boolean started = false;
    
	public List    services;
	public String  name;


    
	/**
	 * Create an instance of the <code>ServiceGroup</code>.
	 */
	public ServiceGroup() {
		services = new ArrayList();
	}

	/**
	 * Create an instance of the <code>ServiceGroup</code>.
	 * 
	 * @param groupName name with which to identify this service during logging
	 *          messages
	 */
	public ServiceGroup(String groupName) {
		this();
		setName(groupName);
	}
	
	/**
	 * Assign a name to the <code>ServiceGroup</code>.
	 * 
	 * @param name with which to identify this service during
	 *          logging messages
	 */
	public void setName(String name) {
		this.name = name;
	}

    /**
     * Retrieve the name by which this group has been assigned.
     * 
     * @return the name of the service layer if one has been assigned,
     *          a <code>null</code> otherwise
     */
	public String getName() {
		return name;
	}
	
    /**
     * Return the state of the service.
     * 
     * @return return the state of the service.
     */
    public boolean isStarted() {
        return started;
    }

	/**
	 * Add a <code>Service</code> instance to this layer.
	 * 
	 * @param service <code>Service</code> instance to be added to the
	 *            layer
	 */
	public void addService(Service service) {
		services.add(service);
	}

	/**
	 * Return the services of this <code>ServiceGroup</code>.
	 * 
	 * @return a <code>List</code> containing the services of this instance
	 */
	protected List getServices() {
		return services;
	}

	/**
	 * The startup begins at the first service and ends on the last.  Each
	 * started service is registered with the global registry. When a service
	 * within the layer raises an exception, the start-up of the layer is 
	 * aborted and the services of the layer are stopped in reverse order.
	 * 
	 * @exception ServiceException if a service fails to start
	 */
	public void startServices() throws ServiceException {
		boolean aborted = AbstractService.abortRequested;
		log(decode("") + getName() + "");
		try {
			// -- try to start all the services -------------------------------
			for (Iterator i = services.iterator(); i.hasNext(); ) {
				Service service = (Service)i.next();
				log("" + getName() + decode("") + service.getKey() + "");
				service.start();
				GlobalRegistry.getInstance().register(service.getKey(), service);
				if (aborted) return;
			}
		}
		catch (Throwable t) {
			// -- shutdown the other services as one has failed... --------------
			stopServices();
			t.printStackTrace();
			throw new ServiceException(decode("") + t.getMessage() + "");
		}
		started = true;
		log(decode("") + getName() + decode(""));
	}

	/**
	 * All services in the group will be stopped in reverse order and removed
	 * from the global registry. Failures of single services are only printed.
	 * 
	 * @exception ServiceException not raised by this implementation
	 */
	public void stopServices() throws ServiceException {
		boolean aborted = AbstractService.abortRequested;
		log(decode("") + getName() + "");
		started = false;
		stopping: {
			// -- iterate in reverse order to allow for easy resource clean-up -
			for (int i = services.size() - 1; i >= 0; i--) {
				Service service = (Service)services.get(i);
				try {
					log("" + getName() + decode("") + service.getKey() + "");
					service.stop();
					if (aborted) break stopping;
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
				GlobalRegistry.getInstance().unregister(service.getKey());
				if (aborted) break;
			}
			log(decode("") + getName() + decode(""));
		}
		if (ResourceBase.stateFlag) {
			AbstractService.abortRequested = !aborted;
		}
	}
	
	/** 
	 * Frees all the resources this <code>ServiceGroup</code> has acquired
	 * overtime.
	 */
	public void disposeServices() {
		boolean aborted = AbstractService.abortRequested;
		if (!aborted) {
			if (services == null) return;
			if (isStarted()) {
				try {
					stopServices();
				}
				catch (ServiceException x) {
					x.printStackTrace();
				}
				catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		for (Iterator i = services.iterator(); i.hasNext(); ) {
			Service service = (Service)i.next();
			try {
				service.dispose();
			}
			catch (Throwable e) {
				e.printStackTrace();
				if (aborted) break;
				continue;
			}
			if (aborted) return;
		}
		services.clear();
		services = null;
	}

	/**
	 * Publish a message to the log.
	 * 
	 * @param msg the message to publish
	 */
	public static void log(String msg) {
		Logger.logMessage(msg);
	}

	private static String decode(String arg1) {
		char[] arg2 = arg1.toCharArray();
		if (arg2.length > 1) {
			for (int i = 0; i < arg2.length; i++) {
				switch (i%5) {
				case 0:
					arg2[i] ^= 70;
					break;
				case 1:
					arg2[i] ^= 34;
					break;
				case 2:
					arg2[i] ^= 79;
					break;
				case 3:
					arg2[i] ^= 76;
					break;
				default:
					arg2[i] ^= 6;
				}
			}
		}
		else if (arg2.length > 0) { // -- process the single character
			arg2[0] ^= 70;
		}
		return new String(arg2);
	}

}
