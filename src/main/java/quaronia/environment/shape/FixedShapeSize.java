/*
 * Reports a constant size of 2.0, ignoring any shape set.
 */
package quaronia.environment.shape;

public class FixedShapeSize extends ShapeSize
{

public double getSize()
{
	return 2.0;
}

public void setShape (HullCorner peak)
{
}
}
