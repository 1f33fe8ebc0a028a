package quaronia.util.statecom;

import quaronia.misc.EmptyMarker;

/**
 * Listener for events that concern a state element within a directory.
 */
public interface IDirListener extends EmptyMarker
{
	/** Event type: an element was added to the directory. */
	public static final byte DIR_ADDED = 1;
	/** Event type: an element in the directory changed. */
	public static final byte DIR_CHANGED = 2;
	/** Event type: an element was removed from the directory. */
	public static final byte DIR_REMOVED = 3;


	/**
	 * Called when an event concerning the given element in the given directory
	 * takes place.
	 * @param eventType A byte representing the type of event that took place.
	 * @param state The IStateElement the event refers to.
	 * @param dir The directory on which the event took place.
	 * @param isPreMapping Flag passed along with the event.
	 */
	void fireDirEvent(byte eventType, IStateElement state, StateDirection dir, boolean isPreMapping);

	/**
	 * Same as the four-argument fireDirEvent, without the isPreMapping flag.
	 * @param eventType A byte representing the type of event that took place.
	 * @param state The IStateElement the event refers to.
	 * @param dir The directory on which the event took place.
	 */
	void fireDirEvent(byte eventType, IStateElement state, StateDirection dir);
}
