/*
 * Keeps the active blip and the selected blip in view together by centering on their midpoint and
 * stepping the display's zoom. When nothing is selected, getCoords switches the display to a
 * SelectedCoordsSource. It zooms out and retries while either blip would be off screen, and zooms
 * in and retries while both would still fit at the next level. Removing the selected blip clears
 * the selection.
 */
package quaronia.display;

import quaronia.blip.ActiveBlip;
import quaronia.blip.Blip;
import quaronia.blip.BlipContainerListener;
import obrolia.coords.Coords;

public class MidpointCoordsSource extends CoordsSource implements BlipContainerListener {

	private Display display;

	public MidpointCoordsSource(Display display) {
		this.display = display;
		// Subscribes through the selected blip so that its removal can clear the selection; a
		// selection must exist at construction.
		display.getSelectedBlip().addListener(this);
	}

	@Override
	public Coords getCoords() {
		if (display.getSelectedBlip() == null) {
			SelectedCoordsSource src = new SelectedCoordsSource();
			display.setMode(src);
			return src.getCoords();
		}
		Blip turningBlip = ActiveBlip.getCurrent();
		Coords pa = turningBlip.getCoords();
		Coords pb = display.getSelectedBlip().getCoords();
		Coords midpoint = pa.copy();
		midpoint.add(pb);
		midpoint.divide(2);
		boolean selectedVisible = isVisibleOnDisplay(midpoint, pb, display.getZoom(), display),
		turningVisible = isVisibleOnDisplay(midpoint, pa, display.getZoom(), display);

		// Each retry steps one zoom level back, so the recursion ends once the display reports it
		// is zoomed out.
		if (!(turningVisible && selectedVisible) && !display.isZoomedOut()) {
			display.setZoomLevel(display.getZoomLevels().getPrev());
			return getCoords();
		}
		// When fully zoomed out and the active blip is still off screen, the selection is dropped
		// and the midpoint is used for this frame.
		if (!turningVisible && display.isZoomedOut()) {
			display.clearSelection();
			return midpoint;
		}
		if ((!display.isZoomLimit())) {
			// check if the selected blip and turning blip will still be visible
			ListNode zoomNext = display.getZoomLevels().getNext();
			selectedVisible = isVisibleOnDisplay(midpoint, pb, zoomNext.getValue(), display);
			turningVisible = isVisibleOnDisplay(midpoint, pa, zoomNext.getValue(), display);
			if (selectedVisible && turningVisible) {
				display.setZoomLevel(display.getZoomLevels().getNext());
				return getCoords();
			}
		}
		return midpoint;
	}

	/**
	 * Whether point2 is visible on the display centred on point1 at the given zoom percentage.
	 */
	public static boolean isVisibleOnDisplay(Coords point1, Coords point2, double desiredZoom, Display display) {
		// Example: an 800 by 600 display at 50 percent covers a 1600 by 1200 area, so point2 must
		// lie within 800 horizontally and 600 vertically of point1.
		double zoom = (desiredZoom / 100.0);
		Coords midpoint = point1;
		double xsize = display.getWidth();
		double ysize = display.getHeight();
		xsize *= (1.0 / zoom);
		ysize *= (1.0 / zoom);

		return isVisibleInArea(midpoint, point2, xsize, ysize);
	}

	public static boolean isVisibleInArea(Coords area, Coords point2, double w, double h) {
		// The comparisons are strict, so a point exactly on an edge counts as not visible.
		return (area.getX() - (w / 2.0) < point2.getX() &&
				(area.getX() + (w / 2.0) > point2.getX()) &&
				(area.getY() - (h / 2.0) < point2.getY()) &&
				(area.getY() + (h / 2.0) > point2.getY()));
	}

	@Override
	public void onBlipAdded(Blip blip) {
	}

	@Override
	public void onBlipRemoved(Blip blip) {
		if (blip == display.getSelectedBlip()) {
    		// clear the current selection
    		display.clearSelection();
		}
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
