package quaronia.environment.quick;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

/**
 * Stores the bounds for an entity
 * 
 * More or less an axis aligned rectangle
 */
public class BoundingBox{
	private Coords min;
	private Coords max;
	public static int toggleCount = 0;

	/**
	 * Builds a default bounding box
	 */
	public BoundingBox(){
		min = new CoordsDouble();
		max = new CoordsDouble();
	}

	/**
	 * Sets the box to a rectangle centered on a location
	 *
	 * @param location
	 * @param width
	 * @param height
	 */
	public void setCentered(Coords location, int width, int height) {
		min.setX(location.getX() - width/2.0);
		min.setY(location.getY() - height/2.0);
		max.setX(location.getX() + width/2.0);
		max.setY(location.getY() + height/2.0);
	}

	/**
	 * Sets the bounding box min and max properties from two points and a padding value
	 *
	 * @param loc1
	 * @param loc2
	 * @param padding
	 */
	public void setPadded(Coords loc1, Coords loc2, double padding) {
		double minx = Math.min(loc1.getX(), loc2.getX()) - padding;
		double miny = Math.min(loc1.getY(), loc2.getY()) - padding;
		double maxx = Math.max(loc1.getX(), loc2.getX()) + padding;
		double maxy = Math.max(loc1.getY(), loc2.getY()) + padding;

		min.setX(minx);
		min.setY(miny);
		max.setX(maxx);
		max.setY(maxy);
	}
	
	/**
	 * Sets the bounding box min and max properties from lower-left and upper-right coordinates
	 *
	 * @param loc1
	 * @param loc2
	 */
	public void setFromCorners(Coords loc1, Coords loc2) {
		double minx = Math.min(loc1.getX(), loc2.getX());
		double miny = Math.min(loc1.getY(), loc2.getY());
		double maxx = Math.max(loc1.getX(), loc2.getX());
		double maxy = Math.max(loc1.getY(), loc2.getY());

		min.setX(minx);
		min.setY(miny);
		max.setX(maxx);
		max.setY(maxy);
	}

	/**
	 * Adjusts the lowest location for the bounding box
	 *
	 * @param min
	 */
	public void setMin(Coords min) {
		this.min = min;
	}

	/**
	 * Adjusts the highest point for the bounding box.
	 *
	 * @param max
	 */
	public void setMax(Coords max) {
		this.max = max;
	}
	
	/**
	 * Returns the lowest point for the bounding box.
	 */
	public Coords getMin(){
		return min.getImmutable();
	}
	
	/**
	 * Returns the highest point for the bounding box.
	 */
	public Coords getMax(){
		return max.getImmutable();
	}
	
	/**
	 * Checks if another {@link BoundingBox} overlaps this one.
	 *
	 * @param otherBox
	 * @return <code>true</code> if the bounding boxes overlap, <code>false</code> otherwise.
	 */
	public boolean overlaps(BoundingBox otherBox) {
		return Coords.isBoundsOverlap(min, max, otherBox.getMin(), otherBox.getMax());
	}
}
