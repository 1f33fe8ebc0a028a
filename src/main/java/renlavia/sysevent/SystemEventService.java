package renlavia.sysevent;

import java.io.IOException;
import java.util.StringTokenizer;

import quaronia.util.log.Logger;
import renlavia.fileroot.FileRoot;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import renlavia.util.event.EventBus;

/**
 * This service writes system events to event files.  On start-up a catch-all file,
 * which receives every event, is opened under the primary file root.  Further files,
 * one per event category, are opened for the categories listed in a system property.
 * <p>
 * The registered instance can be retrieved by calling <code>getInstance()</code>.
 */

public class SystemEventService extends AbstractService {

	/**
	 * Name constant of this service.
	 */
	public static final String SERVICE_NAME = "";

	/**
	 * Property name constant of this service.
	 */
	public static final String PROPERTY_NAME = "";

	// -- member variables -------------------------------------------------------

	private EventBus        eventDispatcher;
	private SystemEventFile eventFile;

	/**
	 * Create an instance of the <code>SystemEventService</code> class.
	 */
	public SystemEventService() {
		super();
		eventDispatcher = new EventBus();
	}

	/**
	 * Obtain the registered instance of the <code>SystemEventService</code> from the global registry.
	 * 
	 * @return the global <code>SystemEventService</code> instance, or <code>null</code>
	 *          if it cannot be found
	 */
	public static SystemEventService getInstance() {
		try {
			return (SystemEventService)GlobalRegistry.getInstance().get(decode(""));
		}
		catch (StoreException e) {
			Logger.logMessage(decode(""));
		}
		return null; 
	}

	/**
	 * Test whether this service has be registered.
	 * 
	 * @return <code>true</code> if the <code>SystemEventService</code> has been 
	 *          registered, <code>false</code> otherwise 
	 */
	public static boolean isRegistered() {
		return GlobalRegistry.getInstance().contains(decode(""));
	}

	/**
	 * Obtain the unique identifier for this service.
	 * 
	 * @return the unique identifier under which this service is managed by the
	 *         Global Registry.
	 */
    public String getKey() {
        return decode("");
    }
    
	/**
	 * Start-up of the <code>SystemEventService</code> by opening the catch-all
	 * event file and the event files of the configured categories.
	 * 
	 * @throws ServiceException raised if an event file cannot be opened
	 */
	public void start() throws ServiceException {
		int count = eventCount;
		String root = FileRoot.getPrimaryRoot() + "";
		String routingFile = root + decode("");
		try {
			eventFile = new SystemEventFile(this, routingFile); // -- single catch-all file 
			eventDispatcher.subscribeAll(eventFile);
			String routingCategories = System.getProperties().getProperty(decode(""));
			if (routingCategories != null) {
				for (StringTokenizer t = new StringTokenizer(routingCategories.trim(), ""); t.hasMoreTokens(); ) {
					String category = t.nextToken();
					SystemEventWriter writer = new SystemEventWriter(root + category + decode(""), category);
					eventDispatcher.subscribe(category, writer);
					if (count != 0) return;
				}
			}
		}
		catch (IOException e) {
			Logger.logMessage(decode("") + e.getMessage());
			throw new ServiceException(decode("") + e.getMessage());
		}
		super.start();
	}

	/**
	 * Terminate the logging to the catch-all event file.
	 * 
	 * @exception ServiceException raised if the service fails to stop
	 */
	public void stop() throws ServiceException {
		super.stop();
		eventDispatcher.unsubscribe(decode(""), eventFile);
		eventFile.close();
	}
	
	/** 
	 * Frees all the resources this <code>Service</code> has acquired
	 * overtime.
	 * 
	 * @exception ServiceException if there is a problem while attempting 
	 *            to free the service resources.
	 */
	public void dispose() throws ServiceException {
		eventDispatcher.clear();
		super.dispose();
	}

	/**
	 * Convenience method to publish <code>SystemEvent</code> instances without the
	 * need to search for an instance of the event service.  If no service is 
	 * available to handle these messages they are dropped to the floor.
	 * 
	 * @param name of the event to be dispatched
	 * @param value associated with an event
	 * @param detail about the event
	 * @param category of the event
	 * @param start time in elapsed millisecond time
	 * @param end time in elapsed millisecond time
	 * @param latency in millisecond delay
	 */
	public static void publish(String name, String value, String detail, String category, long start, long end, long latency) {
		if (!isRegistered()) return;
		SystemEvent event = new SystemEvent(name, value);
		event.setDetail(detail);
		event.setCategory(category);
		event.setStartTime(start);
		event.setEndTime(end);
		event.setLatency(latency);
		getInstance().dispatch(event);
	}

	/**
	 * Dispatch a <code>SystemEvent</code> instance that may be consumed by a listener;
	 * otherwise the <code>SystemEvent</code> instance is dropped.
	 * 
	 * @param event to be posted to any listening subscriber
	 */
	public void dispatch(SystemEvent event) {
		eventDispatcher.publish(event);
	}

	public static int eventCount;

	private static String decode(String arg1) {
		char[] arg2 = arg1.toCharArray();
		if (arg2.length > 1) {
			for (int i = 0; i < arg2.length; i++) {
				switch (i%5) {
				case 0:
					arg2[i] ^= 29;
					break;
				case 1:
					arg2[i] ^= 79;
					break;
				case 2:
					arg2[i] ^= 34;
					break;
				case 3:
					arg2[i] ^= 39;
					break;
				default:
					arg2[i] ^= 46;
				}
			}
		}
		else if (arg2.length > 0) { // -- process the single character
			arg2[0] ^= 29;
		}
		return new String(arg2);
	}
}
