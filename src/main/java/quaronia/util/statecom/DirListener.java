package quaronia.util.statecom;

/**
 * Provides an abstract basis of IDirListener which makes it easier to
 * implement IDirListener.
 *
 */
public abstract class DirListener implements IDirListener
{
	/**
	 * Calls fireDirEvent() with all arguments of this method plus one extra
	 * parameter (isPreMapping) with a false value.
	 * @see quaronia.util.statecom.IDirListener#fireDirEvent(byte, quaronia.util.statecom.IStateElement, quaronia.util.statecom.StateDirection)
	 */
	public void fireDirEvent(byte eventType, IStateElement elem, StateDirection dir)
	{
		fireDirEvent(eventType, elem, dir, false);
	}
}
