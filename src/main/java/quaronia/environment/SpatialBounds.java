package quaronia.environment;

import obrolia.coords.Coords;

/**
 * Simple class used to describe spatial bounds. 
 * 
 *
 */

public class SpatialBounds {
	
	/** Restricted initializer. */
	
	protected SpatialBounds() {
		
	}
	
	/** 
	 * Returns the center reported by the current game's view.
	 * 
	 * @return center of the view
	 */
	
	public Coords getCenter() {
		return(Clock.getInstance().getView().getCenter());
	}

}
