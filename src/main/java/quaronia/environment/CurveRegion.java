/*
 * A closed region whose outline is a chain of quadratic curve segments. Segments are added in
 * order with addCurve. getShape joins them into one closed GeneralPath, which subclasses use for
 * bounds and containment tests. Subclasses supply the region builder and the populate step.
 */
package quaronia.environment;

import quaronia.util.NamedValue;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CurveRegion
implements Countable
{
    private List curves;


    public CurveRegion()
    {
        this.curves = new ArrayList();
    }


    public void addCurve(CurveSegment curve)
    {
        this.curves.add(curve);
    }


    public Iterator curveIterator()
    {
        return this.curves.iterator();
    }


    public abstract RegionBuilder createRegionBuilder();


    public abstract void populate(Scenario scenario, NamedValue source)
        throws Exception;


    /**
     * The first segment's start point begins the path. Each segment then adds a quadratic curve to
     * its end point through its control point.
     */
    public Shape getShape()
    {
        GeneralPath path = new GeneralPath();
        Iterator iter = this.curveIterator();
        for (boolean has = iter.hasNext(); has; has = iter.hasNext())
        {
            CurveSegment curve = (CurveSegment)iter.next();
            path.moveTo((float)curve.start.getX(), (float)curve.start.getY());
            path.quadTo(
                (float)curve.control.getX(), (float)curve.control.getY(),
                (float)curve.end.getX(), (float)curve.end.getY()
            );
            // Only the first segment is handled here. The loop below continues from the same
            // iterator with the rest.
            break;
        }

        // Later segments draw from wherever the previous curve ended, so their own start points
        // are ignored.
        while (iter.hasNext())
        {
            CurveSegment curve = (CurveSegment)iter.next();
            path.quadTo(
                (float)curve.control.getX(), (float)curve.control.getY(),
                (float)curve.end.getX(), (float)curve.end.getY()
            );
        }

        // Joins the last end point back to the first start point with a straight line.
        path.closePath();
        return path;
    }

}
