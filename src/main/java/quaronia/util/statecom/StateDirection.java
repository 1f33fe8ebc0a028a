package quaronia.util.statecom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * The receiving side of replicated state: reads the records a
 * LocalStateManager wrote, creates the elements by their remote class key,
 * updates or removes them and tells the directory listeners.
 * Listeners are registered either for a remote class key or for a StateKey.
 */
public class StateDirection extends StateDepot
{
	/**Lists of IDirListener by remote class key (String) or StateKey.*/
	private Map dirListeners = new HashMap();

	public void addDirListener(String classKey, IDirListener listener)
	{ listenersOf(classKey).add(listener); }

	public void removeDirListener(String classKey, IDirListener listener)
	{ listenersOf(classKey).remove(listener); }

	public void addListener(String classKey, IDirListener listener)
	{ addDirListener(classKey, listener); }

	public void addListener(StateKey key, IDirListener listener)
	{ listenersOf(key).add(listener); }

	private List listenersOf(Object key)
	{
		List list = (List)dirListeners.get(key);
		if(list == null){
			list = new ArrayList();
			dirListeners.put(key, list);
		}
		return list;
	}

	/**
	 * Reads the records of a message and applies them.
	 */
	public synchronized void receive(InboundMessage in, MessageContext context) throws Exception
	{
		short count = in.readShort();
		for(int i = 0; i < count; i++){
			byte event = in.readByte();
			StateKey key = new StateKey(in.readString());
			if(event == REMOVED){
				IStateElement element = getElement(key);
				if(element == null)
					continue;
				removeElementByKey(key);
				fire(IDirListener.DIR_REMOVED, element);
				continue;
			}
			String classKey = in.readString();
			IRemoteStateElement element = (IRemoteStateElement)getElement(key);
			if(element != null){
				element.receive(event == ADDED, in, context);
				continue;
			}
			element = (IRemoteStateElement)Class.forName(classKey).newInstance();
			element.setStateKey(key);
			element.receive(true, in, context);
			addElement(element);
			fire(IDirListener.DIR_ADDED, element);
		}
	}

	/**
	 * Passes a change of an element on to the directory listeners.
	 */
	public void onStateChanged(byte event, IStateElement stateElement)
	{ fire(event, stateElement); }

	private void fire(byte event, IStateElement element)
	{
		List targets = new ArrayList();
		Object classKey = element.getClass().getName();
		if(dirListeners.containsKey(classKey))
			targets.addAll((List)dirListeners.get(classKey));
		if(dirListeners.containsKey(element.getStateKey()))
			targets.addAll((List)dirListeners.get(element.getStateKey()));
		for(Iterator i = targets.iterator(); i.hasNext();)
			((IDirListener)i.next()).fireDirEvent(event, element, this);
	}

	public boolean contains(StateKey key)
	{ return containsElementKey(key); }

	public boolean hasState(Object key)
	{ return containsElementKey(key); }

	public IStateElement get(StateKey key)
	{ return getElement(key); }

	public short getShortValue(StateKey key)
	{ return getShort(key); }

	public int getIntValue(StateKey key)
	{ return getShort(key); }

	/**
	 * Returns the value of the ShortState under the key.
	 */
	public int resolve(StateKey key)
	{ return getShort(key); }

	public void close()
	{ clear(); }

	public void shutdown()
	{
		clear();
		dirListeners.clear();
	}
}
