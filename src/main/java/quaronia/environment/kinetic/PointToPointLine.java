/*
 * A force line defined by two endpoints, relying wholly on AngledLine's two-point constructor.
 */
package quaronia.environment.kinetic;

import obrolia.coords.Coords;

public class PointToPointLine extends AngledLine
{
	private Coords start;
	


  /**
   * Creates a new <code>PointToPointLine</code> instance.
   *
   */
  public PointToPointLine(Coords start, Coords end) {
		super(start, end);
	}
}
