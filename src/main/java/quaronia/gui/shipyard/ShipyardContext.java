package quaronia.gui.shipyard;

/**
 * The shipyard's setting for the group sets drivers expect.
 */
public class ShipyardContext {

	public static boolean powerUp;

	public static boolean getInstance() {
		return powerUp;
	}
}
