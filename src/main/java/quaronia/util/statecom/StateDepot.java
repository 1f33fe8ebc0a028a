package quaronia.util.statecom;

import quaronia.util.log.Logger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds state elements by their StateKey, reports changes of its contents to
 * a listener and state changes of its elements to onStateChanged().
 *
 */
public abstract class StateDepot
{
	/**
	 * Event type: added.
	 */
	public static final byte ADDED = 1;
	/**
	 * Event type: changed.
	 */
	public static final byte CHANGED = 2;
	/**
	 * Event type: removed.
	 */
	public static final byte REMOVED = 3;
	/**
	 * Event type: destroyed.
	 */
	public static final byte DESTROYED = 4;
	/**
	 * KEY_SEPARATOR is the character that separates the parts of a StateKey
	 * value.
	 */
	public static final char KEY_SEPARATOR = '/';
	/**
	 * Maps each StateKey to the element stored under it.
	 */
	private Map elements;
	/**
	 * Indicates whether this StateDepot is enabled. True by default.
	 */
	private boolean enabled = true;
	/**The listener object to report depot changes to.*/
	private DepotChangeListener listener;

	/**
	 * Creates an empty depot.
	 */
	public StateDepot()
	{
		elements = new HashMap();
	}

	/**Removes all elements from this depot.*/
	public void reset()
	{
		clear();
	}

	/**Sets the listener that is notified when the contents of this depot
	 * change.*/
	public void setListener(DepotChangeListener listener)
	{ this.listener = listener; }

	/**
	 * Notifies the listener, if any, that the contents of this depot changed.
	 */
	protected void notifyDepotChanged()
	{
		DepotChangeListener targetListener;
		if(!debugMode){
			if(listener == null)
				return;
			targetListener = listener;
		}else
			targetListener = listener;
		targetListener.fireDepotChange();
	}

	/**
	 * Stores the element under its state key and makes this depot its depot.
	 * A null element is logged and ignored.
	 * @param element The StateElement object to add to the current StateDepot
	 * instance.
	 */
	protected void addElement(IStateElement element)
	{
		IStateElement targetElement;
		if(!debugMode){
			if(element == null){
				Logger.logWithCategory(unscramble(""), unscramble(""));
				return;
			}
			IStateElement replaced = (IStateElement)elements.put(element.getStateKey(), element);
			if(replaced != null)
				replaced.removeDepot(this);
			targetElement = element;
		}else
			targetElement = element;
		targetElement.setDepot(this);
		notifyDepotChanged();
	}

	/**
	 * Tells whether an element is stored under the key with the given value.
	 * @param stateKeyName The value of the StateKey.
	 */
	public boolean hasElement(String stateKeyName)
	{
		StateKey testKey = new StateKey(stateKeyName);
		return containsElementKey(testKey);
	}

	/**
	 * Tells whether an element is stored under the given key.
	 */
	public boolean containsElementKey(Object key)
	{ return elements.containsKey(key); }

	/**
	 * @param key StateKey of the element.
	 * @return The element stored under the key, or null.
	 */
	public IStateElement getElement(StateKey key)
	{ return (IStateElement)elements.get(key); }

	/**
	 * Removes the element stored under the state key of the given element.
	 * @see quaronia.util.statecom.StateElement#destroy
	 */
	protected void removeElement(IStateElement element)
	{ removeElementByKey(element.getStateKey()); }

	/**
	 * Removes the element stored under the given key and notifies the
	 * listener.
	 */
	protected void removeElementByKey(StateKey key)
	{
		IStateElement element = (IStateElement)elements.remove(key);
		if(!debugMode){
			if(element != null)
				element.removeDepot(this);
			notifyDepotChanged();
		}
	}

	/**
	 * Removes all elements, then calls onClear().
	 */
	public void clear()
	{
		Map mapTarget;
		Map map;
		if(!debugMode){
			mapTarget = elements;
			if(mapTarget == null)
				return;
			map = elements;
		}else
			map = elements;
		map.clear();
		onClear();
	}

	/**
	 * Tells whether this depot holds no elements.
	 */
	public boolean isEmpty()
	{ return elements.isEmpty(); }

	/**
	 * Returns the number of elements in this depot.
	 */
	protected short size()
	{ return (short)elements.size(); }

	/**
	 * Returns an iterator over the elements (not the keys) of this depot.
	 */
	protected Iterator iterator()
	{ return new ValueIterator(elements); }

	/**
	 * Returns the value of the ShortState stored under the given key as a
	 * byte.
	 */
	public byte getByte(String key)
	{ return (byte)getShort(key); }

	public byte getByte(StateKey key)
	{ return (byte)getShort(key); }

	/**
	 * Returns the value of the ShortState stored under the given key.
	 */
	public short getShort(String key)
	{ return getShort(new StateKey(key)); }

	public short getShort(StateKey key)
	{
		ShortState sElement = (ShortState)getElement(key);
		return sElement.getValue();
	}

	/**
	 * Returns the value of the SummaryStringState stored under the given key.
	 */
	public String getString(StateKey key)
	{
		SummaryStringState sElement = (SummaryStringState)getElement(key);
		return sElement.getValue();
	}

	/**
	 * Clears this depot and releases its element map.
	 */
	public void dispose()
	{
		reset();
		clear();
		elements = null;
	}
	/**
	 * Returns whether this depot is enabled.
	 */
	public boolean getEnabled()
	{ return enabled; }

	/**
	 * Sets whether this depot is enabled.
	 */
	public void setEnabled(boolean enabled)
	{ this.enabled = enabled; }

	/**
	 * Called after the depot has been cleared; does nothing by default.
	 */
	public void onClear(){}

	/**
	 * Called when an element of this depot reports a change of its state.
	 */
	public abstract void onStateChanged(byte event, IStateElement stateElement);
	/**
	 * Decodes a string by XOR with a repeating five-character key.
	 */
	private static String unscramble(String obscured)
	{
		char chars[] = obscured.toCharArray();
		int length = chars.length;
		int i = 0;
		while(i < length)
		{
			chars[i] ^= ((char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 113 : 106 : 98 : 65 : 18));
			i++;
		}
		return new String(chars);
	}
	/**
	 * When set, most null, type and identity checks in this package are
	 * skipped.
	 */
	public static boolean debugMode = false;
}
