/*
 * Routes events to listeners by topic, using the event's name as the topic. Each topic maps to a
 * set of weak references, so subscribing does not keep a listener reachable. Publish and
 * unsubscribe remove cleared references and drop a topic once its set is empty. Listeners added
 * with subscribeAll share one catch-all key, which publish uses only when the event's topic has no
 * entry.
 */
package renlavia.util.event;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Topic handler
 */
public class EventBus
{
    public static final String DEFAULT_TOPIC = "";
	/**
	 * Maps each topic string to a HashSet of WeakReference. WeakReference keeps identity equality,
	 * so subscribing one listener twice stores two entries and delivers each event to it twice.
	 */
	private Map listeners = new HashMap();

    public void publish(Event event)
    {
        int mode = Event.mode;
        String topic = event.getName();
        // If the topic has no set, delivery falls back to the catch-all set, or ends when that set
        // is also absent.
        if (mode == 0 && !listeners.containsKey(topic))
        {
            if (!listeners.containsKey(xorString("")))
                return;
            topic = xorString("");
        }

        Set ls = listenersFor(topic);
        for (Iterator iter = ls.iterator(); iter.hasNext();)
        {
            WeakReference ref = (WeakReference)iter.next();
            if (mode != 0)
                return;
            // A cleared reference means the listener was garbage-collected; removing it through
            // the iterator lets the loop continue.
            if (ref.get() == null)
            {
                iter.remove();
                continue;
            }
			((Listener)ref.get()).onEvent(event);
        }

        if (mode == 0 && ls.size() == 0)
            this.listeners.remove(topic);
	}
    
	public void subscribeAll(Listener listener)
    {
		listenersFor(xorString("")).add(new WeakReference(listener));
	}
    
	public void subscribe(String topic, Listener listener)
    {
		// Rejects the catch-all key, compared after trimming and lowercasing, so only subscribeAll
		// reaches that set.
		if (xorString("").equals(topic.trim().toLowerCase()))
		{
			throw new RuntimeException(xorString(""));
		}
		listenersFor(topic).add(new WeakReference(listener));
	}
    
	public void unsubscribe(String topic, Listener listener)
    {
        int mode = Event.mode;
        if (mode == 0 && !this.listeners.containsKey(topic))
            return; //  no listener at all for such topic

        Set ls = listenersFor(topic);
        Object curr = null;
		for (Iterator iter = ls.iterator(); iter.hasNext();)
        {
            if (mode != 0)
                return;

            // the listener was removed in the previous step
            if ((curr == listener))
                break;

            curr = ((WeakReference)iter.next()).get();

            // clean up as well
            if (curr == null || curr == listener)
            {
                iter.remove();
			}
		}

        if (mode == 0 && ls.size() == 0)
            this.listeners.remove(topic);
	}

    private Set listenersFor(String topic)
    {
        Set result = (Set)listeners.get(topic);
        if (Event.mode == 0 && result == null)
        {
            result = new HashSet();
            listeners.put(topic, result);
        }
        return result;
    }

    public void clear()
    {
        listeners.clear();
    }

    private static String xorString(String str)
    {
        char[] buf = str.toCharArray();
        for (int i=0; i < buf.length; i++)
        {
            buf[i] ^= (int)(i % 5 == 0?':':(i % 5 == 1?'d':(i % 5 == 2?'%':
                                                             (i % 5 == 3?'\u0016':'3'))));
        }
        return new String(buf);
    }
}
