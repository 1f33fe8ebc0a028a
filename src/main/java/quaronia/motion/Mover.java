package quaronia.motion;

/**
 * Advances bodies by single or repeated steps.
 */
public interface Mover
{
	public abstract void stepRepeatedly(Body body, int times)
		throws Exception;

	public abstract void step(Body body)
		throws Exception;
}
