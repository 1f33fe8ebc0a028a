/*
 * Follows the active blip: it uses the found current blip when one is marked current, otherwise
 * the current blip, or the zero point when there is none.
 */
package quaronia.display;

import quaronia.blip.ActiveBlip;
import quaronia.blip.Blip;
import obrolia.coords.Coords;

public class SelectedCoordsSource extends CoordsSource {

	@Override
	public synchronized Coords getCoords() {

		if (ActiveBlip.hasCurrent()) {
			return ActiveBlip.findCurrentBlip().getCoords();
		} else {
			Blip blip = ActiveBlip.getCurrent();
			if (blip == null) {
				return Coords.ZERO;
			} else {
				return ActiveBlip.getCurrent().getCoords();
			}
		}
	}

}
