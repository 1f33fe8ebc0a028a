package quaronia.display;

import quaronia.blip.Blip;
import quaronia.blip.BoundedBlipContainer;
import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

/**
 * Bounded blip container used by the display manager as its overlay.
 */

public class DisplayBlip extends BoundedBlipContainer {

	/**
	 * Constructor.
	 */
	public DisplayBlip() {
		this(new CoordsDouble(),new CoordsDouble());
	}

	/**
	 * Constructor with top-left and bottom-right coordinates
	 * of this container's bounding rectangle.
	 * @param p1 top-left coordinate
	 * @param p2 bottom-right coordinate
	 */
	public DisplayBlip(Coords p1, Coords p2) {
		super(p1.getMutable(),p2.getMutable());
	}

	/**
	 * This method is overridden to always return <tt>false</tt>.
	 * <p>
	 * @return <tt>false</tt>
	 */
	public boolean isBlocking() {
		return false;
	}

	/**
	 * This method is overridden to do nothing.
	 * @param b blip to "destroy"
	 */
	public void destroyBlip(Blip b) {
	}

}
