/*
 * One quadratic curve piece with start, end and control points, stored from copy() on each
 * argument; a null argument throws NullPointerException.
 */
package quaronia.environment;

import obrolia.coords.Coords;

public class CurveSegment
{
    public Coords start;
    public Coords end;
    public Coords control;


    public CurveSegment(
        Coords start,
        Coords end,
        Coords control
    )
    {
        this.start = start.copy();
        this.end = end.copy();
        this.control = control.copy();
    }

}
