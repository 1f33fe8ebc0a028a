package quaronia.util.statecom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

/**
 * The sending side of replicated state: holds local state elements by their
 * StateKey and writes them, or only their changes, as a child message that a
 * StateDirection reads.
 * Each record is the event byte and the key; ADDED and CHANGED records also
 * carry the remote class key and the element's own data.
 */
public class LocalStateManager extends StateDepot
{
	/**Keys of the elements added or changed since the last transmission.*/
	private Set changed = new HashSet();
	/**Keys of the elements removed since the last transmission.*/
	private List removed = new ArrayList();
	/**Type of the child message the records are written to; null: the default type.*/
	private MessageType handler;
	/**Whether the whole state is to be sent with each update (Blip3.isStatic).*/
	private boolean active = true;

	public void addElement(IStateElement element)
	{
		super.addElement(element);
		if(element == null)
			return;
		changed.add(element.getStateKey());
		removed.remove(element.getStateKey());
	}

	public void add(IStateElement element)
	{ addElement(element); }

	public void addState(IStateElement element)
	{ addElement(element); }

	public void saveState(IStateElement element)
	{ addElement(element); }

	public void removeElement(StateKey key)
	{ remove(key); }

	public void removeState(StateKey key)
	{ remove(key); }

	public void remove(StateKey key)
	{
		if(!containsElementKey(key))
			return;
		removeElementByKey(key);
		changed.remove(key);
		removed.add(key);
	}

	public boolean contains(StateKey key)
	{ return containsElementKey(key); }

	public boolean hasState(StateKey key)
	{ return containsElementKey(key); }

	public IStateElement getState(StateKey key)
	{ return getElement(key); }

	public short getValue(StateKey key)
	{ return getShort(key); }

	/**
	 * Sets the value of the ShortState under the key, adding one if there is
	 * none.
	 */
	public void setValue(StateKey key, short value)
	{
		if(!containsElementKey(key))
			addElement(new ShortState(key));
		((ShortState)getElement(key)).setValue(value);
	}

	public void setShort(StateKey key, short value)
	{ setValue(key, value); }

	public void setState(StateKey key, short value)
	{ setValue(key, value); }

	public void putByte(StateKey key, byte value)
	{ setValue(key, value); }

	/**
	 * Sets the value of the SummaryStringState under the key, adding one if
	 * there is none.
	 */
	public void setState(StateKey key, String value)
	{
		if(!containsElementKey(key))
			addElement(new SummaryStringState(key));
		((SummaryStringState)getElement(key)).setValue(value);
	}

	/**
	 * Records the change of an element for the next transmission.
	 */
	public void onStateChanged(byte event, IStateElement stateElement)
	{
		changed.add(stateElement.getStateKey());
		notifyDepotChanged();
	}

	public void addListener(DepotChangeListener listener)
	{ setListener(listener); }

	/**
	 * Tells whether nothing changed since the last transmission.
	 */
	public boolean isUnchanged()
	{ return changed.isEmpty() && removed.isEmpty(); }

	public boolean isActive()
	{ return active; }

	public void setActive(boolean active)
	{ this.active = active; }

	/**
	 * Sets the type of the child message that transmit() writes to.
	 */
	public void setHandler(MessageType handler)
	{ this.handler = handler; }

	/**
	 * Writes every element as ADDED.
	 */
	public void transmit(OutputMessage out, MessageContext context) throws Exception
	{ write(out, context, true); }

	/**
	 * Writes the elements added, changed or removed since the last
	 * transmission.
	 */
	public void transmitChanges(OutputMessage out, MessageContext context) throws Exception
	{ write(out, context, false); }

	public void dispatch(OutputMessage out, MessageContext context) throws Exception
	{ transmitChanges(out, context); }

	private synchronized void write(OutputMessage out, MessageContext context, boolean all) throws Exception
	{
		OutputMessage target = handler == null ? out.beginChild() : out.beginChild(handler);
		List records = new ArrayList();
		for(Iterator i = iterator(); i.hasNext();){
			IStateElement element = (IStateElement)i.next();
			if(all || changed.contains(element.getStateKey()))
				records.add(element);
		}
		target.writeShort((short)(records.size() + removed.size()));
		for(Iterator i = records.iterator(); i.hasNext();){
			ILocalStateElement element = (ILocalStateElement)i.next();
			target.writeByte(all ? ADDED : CHANGED);
			target.writeString(element.getStateKey().getValue());
			target.writeString(element.getRemoteClassKey());
			element.transmit(all, target, context);
		}
		for(Iterator i = removed.iterator(); i.hasNext();){
			target.writeByte(REMOVED);
			target.writeString(((StateKey)i.next()).getValue());
		}
		flush();
	}

	/**
	 * Forgets the pending changes; the next transmitChanges() only writes
	 * what changes from now on.
	 */
	public void flush()
	{
		changed.clear();
		removed.clear();
	}

	/**
	 * Forgets the changes of this tick.
	 */
	public void clearTransient()
	{ flush(); }

	public void onClear()
	{ flush(); }

	public void shutdown()
	{
		clear();
		setListener(null);
	}
}
