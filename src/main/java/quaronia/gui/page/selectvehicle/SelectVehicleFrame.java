/*
 * Declares a vehicle selection frame whose only addition is the static flag vehicleSelected.
 */
package quaronia.gui.page.selectvehicle;

import quaronia.gui.page.GenericPageFrame;

public class SelectVehicleFrame extends GenericPageFrame {
	public static boolean vehicleSelected;
}
