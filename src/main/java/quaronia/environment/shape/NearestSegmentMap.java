package quaronia.environment.shape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * NearestSegmentMap collects shapes and keeps only the nearest ones.
 * A shape is accepted if it is valid and its length lies between
 * 0 and 1 and is no greater than the best length seen so far.
 * A strictly smaller length replaces all shapes kept before.
 */
public class NearestSegmentMap {
    private Map segmentsByKey;

    private double bestDistance;

    public NearestSegmentMap() {
        bestDistance = Double.MAX_VALUE;
        segmentsByKey = new HashMap(2);
    }

    public void add(Shape2 newShape) {
        boolean GOTO = ShapeBase.enabled;
        int rel = newShape.isCircular() ? 1 : 0;
        if (!GOTO) {
            if (rel == 0) {
                return;
            }
            double length = newShape.getLength();
            rel = length > bestDistance ? 1 : length == bestDistance ? 0 : -1;
        }
        if (!GOTO) {
            if (rel > 0) {
                return;
            }
            double length = newShape.getLength();
            rel = length > 1.0 ? 1 : length == 1.0 ? 0 : -1;
        }
        if (!GOTO) {
            if (rel > 0) {
                return;
            }
            double length = newShape.getLength();
            rel = length < 0.0 ? -1 : length == 0.0 ? 0 : 1;
        }
        if (!GOTO) {
            if (rel < 0) {
                return;
            }
            if (GOTO) {
                bestDistance = newShape.getLength();
                return;
            }
            double length = newShape.getLength();
            rel = length < bestDistance ? -1 : length == bestDistance ? 0 : 1;
        }
        if (rel < 0) {
            segmentsByKey.clear();
        }
        segmentsByKey.put(newShape.getSurface(), newShape);
        bestDistance = newShape.getLength();
    }

    public Iterator iterator() {
        return new NearestSegmentIterator(this);
    }

    public int size() {
        return segmentsByKey.size();
    }

    public double getBestDistance() {
        return bestDistance;
    }

    static Map mapOf(NearestSegmentMap nsm) {
        return nsm.segmentsByKey;
    }
}
