package quaronia.util.statecom;

import quaronia.misc.EmptyMarker;

/**
 * An element that is stored in a state depot under a StateKey.
 */
public interface IStateElement extends EmptyMarker
{
	/**Change type: added.*/
	public static final byte ADDED = 1;
	/**Change type: changed.*/
	public static final byte CHANGED = 2;
	/**Change type: removed.*/
	public static final byte REMOVED = 3;

	 /**Associates the specified StateKey with this IStateElement.*/
	void setStateKey(StateKey key);

	 /**
	  * Returns the StateKey reference associated with the current IStateElement,
	  * or null if none has been set.
	  */
	StateKey getStateKey();

	 /**
	  * Sets the depot that holds this element.
	  */
	void setDepot(StateDepot depot);

	 /**
	  * Clears the depot of this element if it is the specified one.
	  */
	void removeDepot(StateDepot depot);

	 /**
	  * Reports a change of this element's state. For instance, ShortState
	  * calls it when its value is updated.
	  */
	void fireStateChange(byte changeType);
}
