package quaronia.environment.shape;

/**
 * Unchecked exception for shape errors.
 */
public class ShapeException2 extends RuntimeException
{
public ShapeException2(String message)
{
	super(message);
}
}
