package quaronia.util.statecom;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates over the values of a map, following the iteration of its keys.
 * @see quaronia.util.statecom.StateKey
 * @see quaronia.util.statecom.StateDepot
 */
public class ValueIterator implements Iterator
{
	/**The map whose values are returned.*/
	private Map map;
	/**Iterator over the keys of the map.*/
	private Iterator keyIterator;

	/**
	 * Constructor for the ValueIterator class.
	 * @param map The map whose values are iterated.
	 */
	public ValueIterator(Map map)
	{
		this.map = map;
		keyIterator = map.keySet().iterator();
	}

	/**
	 * Tells whether more keys remain.
	 */
	public boolean hasNext()
	{ return keyIterator.hasNext(); }

	/**
	 * Returns the value stored under the next key.
	 */
	public Object next()
	{ return map.get(keyIterator.next()); }

	/**
	 * Does nothing.
	 */
	public void remove(){}
}
