package quaronia.environment.collision;

import quaronia.environment.shape.ShapeOwner;
import quaronia.environment.shape.Shape2;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;

/** A ShapeOwner with position, orientation and a test shape. */
public interface CollidableShape extends ShapeOwner {

	IPosition getPosition();

	IPosition getPreviousPosition();

	Coords getLocation();

	Coords getPreviousLocation();

	double getAzimuth();

	double getPreviousAzimuth();

	double getAltitude();

	Shape2 getTester();

	boolean isMassive();

	boolean isTrigger();

	boolean isStatic();
}
