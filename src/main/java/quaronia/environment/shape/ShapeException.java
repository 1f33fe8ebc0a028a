/*
 * Checked exception that carries only a message, which it passes to Exception.
 */
package quaronia.environment.shape;

public class ShapeException extends Exception
{
	public ShapeException(String mess)
	{
		super(mess);
	}
}
