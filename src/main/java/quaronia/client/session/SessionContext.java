/*
 * Keeps an EventBus for the game session as a service fetched from the GlobalRegistry under its
 * class name. Listeners subscribe either to one event name through register or to every event
 * through addListener, and dispose clears all subscriptions before the base service disposes.
 */
package quaronia.client.session;

import renlavia.service.AbstractService;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import renlavia.util.event.EventBus;
import renlavia.util.event.Listener;
import quaronia.util.log.Logger;

/**
 * The event hub of a game session: display and control panels register
 * for the session events by name.
 */
public class SessionContext extends AbstractService {

	private EventBus events = new EventBus();

	public static SessionContext getInstance() {
		try {
			return (SessionContext) GlobalRegistry.getInstance().get(SessionContext.class.getName());
		} catch (StoreException e) {
			Logger.logThrowable(e);
			return null;
		}
	}

	public String getKey() {
		return SessionContext.class.getName();
	}

	public void register(String name, Listener listener) {
		events.subscribe(name, listener);
	}

	public void addListener(Listener listener) {
		events.subscribeAll(listener);
	}

	public void dispose() throws renlavia.service.ServiceException {
		events.clear();
		super.dispose();
	}
}
