package quaronia.environment.shape;

import java.util.Iterator;
import java.util.List;

/**
 * Combines the shapes of a list of samples into one composite shape.
 */
public class HullFactory2
{
	
/**
 * @param samples A list of ShapeSample objects.
 */
public static Shape3 fromList (List samples)
{
	boolean z = ShapeBase.enabled;
	Iterator i = samples.iterator();
	CompositeShape composite = new CompositeShape();
	while (i.hasNext())
	{
		ShapeSample sample = (ShapeSample) i.next();
		if (z) break;
		composite.addPart(sample.getTester());
	}
	return composite;
}

}
