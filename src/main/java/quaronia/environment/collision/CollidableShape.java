package quaronia.environment.collision;

import quaronia.environment.shape.ShapeOwner;
import quaronia.environment.shape.Shape3;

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

	Shape3 getTester();

	double getRadius();

	/** The direction the body is moving in. */
	Coords getDirection();

	boolean isMassive();

	boolean isTrigger();

	boolean isStatic();
}
