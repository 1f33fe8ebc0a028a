package quaronia.environment.collision;

/**
 * A pair of offset values.
 *
 */
public class Offset {

	public double x, y;

	public Offset() {
		super();
	}

}
