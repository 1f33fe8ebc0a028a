package quaronia.environment.shape;

/**
 * Holds an optional {@link HullCorner} that determines a size.
 */
public class ShapeSize
{
    private HullCorner shape;
    
public ShapeSize()
{
	this.reset();
}

public void reset()
{
	this.shape = null;
}

/**
 * Return the distance of the shape, or 2.0 when no shape is set.
 */
public double getSize()
{
	return (!ShapeBase.enabled && shape == null ? 2.0 : shape.getDistance());
}

/**
 * Set the shape that determines the size.
 * @param peak The new shape, or null.
 */
public void setShape (HullCorner peak)
{
	this.shape = peak;
}

public HullCorner getShape()
{
	return shape;
}
}
