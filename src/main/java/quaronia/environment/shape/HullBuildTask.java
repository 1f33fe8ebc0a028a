package quaronia.environment.shape;

import quaronia.util.log.Logger;
import renlavia.work.AbstractJob;

/**
 * A job that computes the convex hull of a {@link Shape3} and stores the
 * result on the shape.
 */
public class HullBuildTask extends AbstractJob
{
    private Shape3 source;
    private HullResult result;
    
protected HullBuildTask (Shape3 source)
{
	this.source = source;
}

/**
 * Compute the convex hull of the source shape, store it on the shape and
 * release the source.
 */
public synchronized void execute()
{
	boolean z = ShapeBase.enabled;
	if (!z && this.isFinished()) return;
	try
	{
		Shape3 excerpt = this.source;
		if (!z)
		{
			if (this.source.needsConversion())
			{
				excerpt = this.source.convert();
			}
			this.result = ConvexHull.convexHull(excerpt);
		}
		excerpt.setHullResult(this.result); // Cache this segment hull.
		this.markFinished();
		source = null;
	}
	catch (Throwable t)
	{
		if (z) return;
		try
		{
			if (Logger.isQuiet()) t.printStackTrace();
			fail(t.getMessage());
		}
		finally
		{
			source = null;
		}
	}
}

public HullResult getResult()
{
	return result;
}
}
