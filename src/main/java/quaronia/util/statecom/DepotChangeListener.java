package quaronia.util.statecom;

/**
 * Notified by a StateDepot when its contents change.
 *
 */
public interface DepotChangeListener
{
	void fireDepotChange();
}
