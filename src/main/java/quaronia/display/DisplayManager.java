package quaronia.display;

import java.util.Iterator;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.ActiveBlip;
import quaronia.blip.Blip;
import quaronia.blip.Blip2;
import quaronia.blip.SmallBlipPool;
import quaronia.util.log.Logger;
import renlavia.service.Service;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.Receiver;

/**
 * Keeps track of the blips shown on the display and updates them
 * from inbound messages.
 * Blips that move out of bounds are also kept in an overlay container.
 */
public class DisplayManager extends AbstractBlipContainer implements Receiver, Service {

	public static final String EMPTY = "";

	/** Whether the service has been started. */
	private boolean started=false;

	/** Overlay container. */
	private DisplayBlip overlay;

	/**
	 * Constructor.
	 */
	public DisplayManager() {
		overlay=new DisplayBlip();
	}

	/**
	 * Returns the service name that can be used to look up
	 * this instance of a DisplayManager in the registry.
	 * @return the service key
	 */
	public String getKey() {
		return(decodeString(""));
	}

	public boolean isStarted() {
		return(started);
	}

	public void start() throws ServiceException {
		started=true;
	}

	public void stop() throws ServiceException {
		started=false;
	}

	public void dispose() throws ServiceException {
		stop();
		super.clearAll();
		overlay.clearAll();
	}

	/**
	 * Returns the instance of this class from the global service registry.
	 * <p>
	 * @return primary DisplayManager service, or null if the lookup fails
	 */
	public static DisplayManager getInstance() {
		try {
			return((DisplayManager) GlobalRegistry.getInstance().get(decodeString("")));
		} catch (StoreException e) {
			Logger.logMessage(decodeString(""));
			return(null);
		}
	}

	/**
	 * Updates all blips that have no controller.
	 */
	public void updateRunning() throws Exception {
		Iterator i;
		Blip2 b;
		i=blipIterator();
		while (i.hasNext()) {
			b=(Blip2) i.next();
			if (b.hasController()) continue;
			b.consume(getRef());
		}
	}

	/**
	 * Updates all blips that have a controller.
	 */
	public void updateFinished() throws Exception {
		Iterator i;
		Blip2 b;
		i=blipIterator();
		while (i.hasNext()) {
			b=(Blip2) i.next();
			if (!b.hasController()) continue;
			b.consume(getRef());
		}
	}

	/**
	 * Returns whether a blip has moved beyond the mobile area of the map.
	 * @param b the blip to test for out of bounds
	 * @return always <tt>true</tt>
	 */
	public boolean isInBounds(Blip b) {
		return true;
	}

	/**
	 * Puts blips in motion that the overlay finds out of bounds into the
	 * overlay, and removes the other moving blips from the overlay.
	 * Blips no longer in motion are removed and destroyed.
	 */
	public void updateAll() {
		Iterator i;
		Blip b;
		i=blipIterator();
		while (i.hasNext()) {
			b=(Blip) i.next();
			if (b.isInMotion()) {
				if (overlay.isInBounds(b)) {
					if (!overlay.containsBlip(b)) overlay.addBlip(b);
				} else {
					overlay.markForRemoval(b);
				}
			} else {
				markForRemoval(b);
				destroyBlip(b);
			}
		}
		removePending();
	}

	/**
	 * Removes a blip from the list of blips and the overlay.
	 * @param b blip to remove
	 */
	public void markForRemoval(Blip b) {
		overlay.markForRemoval(b);
		super.markForRemoval(b);
	}

	/**
	 * Removes the blips that have marked themselves for destruction.
	 */
	public void removePending() {
		overlay.removePending();
		super.removePending();
	}

	/**
	 * Returns the overlay container.
	 * <p>
	 * @return the overlay container.
	 */
	public DisplayBlip getOverlay() {
		return(overlay);
	}

	/**
	 * Passes each part of a message to the blip whose id it names,
	 * creating the blip if it is not known yet.
	 * Blips no longer in motion are removed.
	 * @param m message to receive
	 * @param c context of the message
	 */
	public void receive(InboundMessage m, MessageContext c) throws Exception {
		Blip2 b;
		Integer id;
		InboundMessage i;
		if (!m.hasNext()) return;
		while (m.hasNext()) {
			i=m.next();
			id=new Integer(i.readShort());
			b=(Blip2) getBlip(id);
			if (b==null) {
				b=(Blip2) SmallBlipPool.getInstance().acquire();
				b.setBlipId(id);
				try {
					b.readState(i,c);
					b.tick();
					addBlip(b);
					if (b.isHidden()) ActiveBlip.setCurrent(b);
				} catch (Throwable t) {
					Logger.logMessage(decodeString(""));
					Logger.logThrowable(t);
					throw t;
				}
			} else {
				try {
					b.readState(i,c);
				} catch (Throwable t) {
					Logger.logMessage(decodeString(""));
					Logger.logThrowable(t);
					throw t;
				}
			}
			if (!b.isInMotion()) {
				markForRemoval(b);
			}
		}
		removePending();
	}

	private static String decodeString(String encoded) {
			char[] chars = encoded.toCharArray();
			int len=chars.length;
			int i = 0;
			while (i<len) {
					chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? 99 : ((i % 5) == 1 ? 75 :
((i % 5) == 2 ? 104 : ((i % 5) == 3 ? 74 :122)))));
					i++;
			}
			return(new String(chars));
	}

}
