/*
 * Traces the outer boundary of a shape as a chain of segments. buildEdges loads the shape's edges
 * into an EdgeGraph, and createState takes the lowest, then leftmost, vertex as the origin.
 * extendHull, driven step by step by the ShapeBuildTask, adds one hull segment per step: it turns
 * from the last segment onto the next edge, cuts that edge at the crossing nearest the current
 * origin found by findNextEdge, and finishes when the chain returns to the origin. The check
 * methods record trace events to CollisionScene.
 */
package quaronia.environment.shape;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import quaronia.environment.shape.test.CollisionScene;
import renlavia.util.event.DefaultEvent;
import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * Traces out the perimeter of a shape.
 *
 * @see CellNode
 */
public class HullBuilder {

    /**
     * Builds a state, lets run() drive the steps to completion, then reads the hull before
     * resetting the state.
     */
    public static Shape3 traceHull(Shape3 shape) {
        ShapeBuildTask state = createState(shape);
        state.run();
        MultiSegmentHull finished = state.getHull();
        state.reset();
        return finished;
    }
    /**
     * The steps run in the order they depend on each other: the graph has to exist before the
     * origin can be picked from its vertices.
     */
    public static ShapeBuildTask createState(Shape3 shape) {
        ShapeBuildTask state = new ShapeBuildTask();
        state.start(shape);
        state.setBuilder(buildEdges(shape));
        // The lowest, leftmost vertex of a finite point set always lies on its outer boundary, so
        // a trace that starts there walks the outside of the shape.
        state.setOrigin(lowestPoint(state.getBuilder().getVertices()));
        state.setHull(new MultiSegmentHull());
        return state;
    }
    /**
     * One step of the trace. With an empty stack it starts from the extreme edge at the current
     * node; otherwise findStartEdge turns from the last segment.
     */
    protected static void extendHull(ShapeBuildTask state) {
        CellNode result = state.buildResult();
        Segment edge;
        if (state.peek() == null)
            edge = startEdge(result, state.getBuilder());
        else
            edge = findStartEdge(state, false);
        Segment next = findNextEdge(state.getBuilder(), edge, state.currentOrigin());
        if (next == null) {
            state.getHull().addSegment(edge);
        } else {
            // intersect() splits both edges in the graph at the crossing, so the crossing becomes
            // a vertex the next step can turn at.
            CoordsInt inter = state.getBuilder().intersect(edge, next);
            Segment newEdge = new Segment(edge.getStart(), inter, edge.getShape());
            // Adds the shortened edge only if the split has not already stored an edge with the
            // same end points.
            state.getBuilder().updateEdge(newEdge);
            state.getHull().addSegment(newEdge);
            // Returns before the finish test, so a step that ends at a crossing never closes the
            // trace.
            state.push(newEdge);
            return;
        }
        // The trace closes when the whole edge ends at the origin; otherwise the edge goes on the
        // stack as the last segment for the next turn.
        if (state.getOrigin().equals(edge.getEnd())) {
            state.markFinished();
        } else {
            state.push(edge);
        }
    }
    /**
     * Among the edges that getConnected returns for seg (those not parallel to it), picks the one
     * whose meeting point with seg lies nearest to base. Branches are measured at their branch
     * point and crossing edges at their intersection. Returns null when nothing meets seg away
     * from its own end points.
     */
    public static Segment findNextEdge(EdgeGraph graph, Segment seg, CoordsInt base) {
        assert checkEdge(seg);
        Segment best = null;
        CoordsInt bestPoint = null;
        Set<? extends Segment> all = graph.getConnected(seg);

        Iterator<? extends Segment> iterator = all.iterator();
        while (iterator.hasNext()) {
            Segment other = iterator.next();
// step 0: clean out existing branches
            if (other.hasSameEndpoints(seg)) {
                // getConnected includes seg itself and any edge sharing both its end points; these
                // are skipped so seg never competes with itself.
                continue;
            }
            assert checkEdgeSide(other);
            if (seg.isBranch(other)) {
// step 1: add edges/intersections to branches
                assert checkText(
                        decrypt(""),
                        decrypt("")
                );
                assert checkNamedEdge(seg, decrypt(""));
                assert checkNamedEdge(other, decrypt(""));
                assert checkPointLabel(seg.getStart(), decrypt(""));
                assert checkPointLabel(seg.getEnd(), decrypt(""));
                assert checkPointLabel(other.getStart(), decrypt(""));
                assert checkPointLabel(other.getEnd(), decrypt(""));
                assert CollisionScene.breakpoint(decrypt(""));

// consider the edge 'other' a valid branch
                CoordsInt point = new CoordsInt(seg.getBranchPoint(other));
                // Keeps the candidate nearest to base; on a tie the one seen first stays, and the
                // set's iteration order decides which that is.
                if (best == null || distanceBetween(base, point) < distanceBetween(base, bestPoint)) {
                    best = other;
                    bestPoint = point;
                }
                continue;
            }
            if (seg.overlaps(other)) {
                CoordsInt point = seg.intersection(other);
                // A crossing at one of seg's own ends is no place to cut seg. intersect() then
                // leaves seg whole, because split() skips an edge that already ends at the point,
                // and divides only the other edge there.
                if (!seg.hasEndpoint(point)) {
                    if (best == null || distanceBetween(base, point) < distanceBetween(base, bestPoint)) {
                        best = other;
                        bestPoint = point;
                    }
                } else {
                    graph.intersect(other, seg);
                }
            }
        }
        assert checkNullableEdge(best);
        assert CollisionScene.report(logLabel);
        return best;
    }

    /**
     * Loads every edge the shape yields into a new graph. An empty edge iterator, or edges that
     * leave the graph without vertices, raise a RuntimeException. The outer loop always breaks
     * after one pass.
     */
    public static EdgeGraph buildEdges(Shape3 shape) {
        EdgeGraph graph = new EdgeGraph();
        Iterator<?> edges = shape.edgeIterator();
        if (!edges.hasNext()) {
            throw new RuntimeException(decrypt(""));
        }
        while (true) {
// create edges
            while (edges.hasNext()) {
                Segment edge = (Segment) edges.next();
                graph.addEdge(edge);
            }
            if (graph.getVertices().isEmpty()) {
                throw new RuntimeException(decrypt(""));
            }
            break;
        }
        return graph;
    }

    /**
     * Converts each element to CoordsInt and returns true at the first repeat, false once all are
     * seen; an empty iterator gives false. Each element must be a Coords, or the cast fails.
     */
    public static <T> boolean hasDuplicate(Iterator<T> all) {
        Set<CoordsInt> set = new HashSet<CoordsInt>();
        try {
// Loop through each element
            while (all.hasNext()) {
// Get element
                CoordsInt element = new CoordsInt((Coords) all.next());
// Check for duplicate
                if (set.contains(element))
// Duplicate found
                    return true;
// Add element to set
                set.add(element);
            }
// No duplicates found
            return false;
        } finally {
            set.clear();
        }
    }

    /**
     * @throws RuntimeException if the set is empty
     */
    public static CoordsInt lowestPoint(Set<CoordsInt> shape) {
        // One pass keeps the point with the smallest y and breaks ties by the smaller x. For
        // example, of (3,1), (1,1) and (2,5) it returns (1,1), whatever the iteration order.
        Iterator<CoordsInt> iterator = shape.iterator();
        if (!iterator.hasNext())
            throw new RuntimeException(decrypt("") + shape.size());
        CoordsInt point = iterator.next();
        CoordsInt active = point;
        while (iterator.hasNext()) {
            CoordsInt cur = iterator.next();
            if (cur.getY() < active.getY()) {
// lower
                active = cur;
            } else if (cur.getY() == active.getY() && cur.getX() < active.getX()) {
// lower and to the left
                active = cur;
            }
        }
        point = active;
        return point;
    }

    /**
     * Select the edge that is the farthest to the right and record the upper vertex.
     */
    private static Segment startEdge(CellNode points, EdgeGraph graph) {
        return pickEdge(points.getKey(), points.getNeighborKeys(), graph, true);
    }

    /**
     * Starts from the first neighbour and replaces it with any later one for which crossProduct is
     * positive, so the result is the extreme neighbour in one turning direction. The set must not
     * be empty, because next() is called before any check. The edge runs from base to that
     * neighbour.
     */
    private static Segment pickEdge(CoordsInt base, Set<CoordsInt> byBaseAngle, EdgeGraph graph, boolean right) {
        CoordsInt upperVertex;
        CoordsInt lowerVertex;
        CoordsInt current;
        Iterator<? extends CoordsInt> iterator = byBaseAngle.iterator();
        lowerVertex = iterator.next();
        while (iterator.hasNext()) {
            current = iterator.next();
            if (current.equals(base)) {
// the base is excluded
                continue;
            }
            if (crossProduct(base, lowerVertex, current) > 0) {
// only select the rightmost point
                lowerVertex = current;
            }
        }
        upperVertex = base;
        return makeEdge(upperVertex, lowerVertex, graph);
    }

    /**
     * Picks the next vertex after the last segment a→b from the current node's neighbours, leaving
     * out b itself and any that Coords.is360 flags. It keeps the largest findRightwardRad angle.
     * With no candidate left, it pops the last segment and searches again. If makeEdge throws, it
     * repeats once with retrying set, which prints diagnostics and lets a second failure
     * propagate.
     */
    private static Segment findStartEdge(ShapeBuildTask state, boolean retrying) {
        CellNode pri = state.buildResult();
        Segment last = state.peek();
        EdgeGraph graph = state.getBuilder();
        Iterator<CoordsInt> i = pri.getNeighborKeys().iterator();
        CoordsInt a = last.getStart();
        CoordsInt b = last.getEnd();
        assert checkEdgeLink(new Segment(a, b));
        CoordsInt bestv = null;
        double leftside = Double.MIN_VALUE;
        if (!i.hasNext())
            throw new RuntimeException(decrypt(""));
        if (retrying) {
            System.out.println(decrypt("") + pri.getNeighborKeys().size());
            System.out.println(decrypt("") + a);
            System.out.println(decrypt("") + b);
        }
        while (i.hasNext()) {
            CoordsInt v = i.next();
            if (retrying)
                System.out.println(decrypt("") + v);
            if (v.equals(b) || Coords.is360(a, b, v)) {
                assert checkSegment(b, v);
                if (retrying)
                    System.out.println(decrypt("") + !v.equals(b));
                if (retrying)
                    System.out.println(decrypt("") + !Coords.is360(a, b, v));
                if (retrying)
                    System.out.println(decrypt("") + v);
                continue;
            }
            assert checkText(decrypt(""), a.toString());
            assert checkText(decrypt(""), b.toString());
            assert checkText(decrypt(""), v.toString());
            double dotside = Coords.findRightwardRad(a, b, v);
            assert checkText(decrypt(""), Double.toString(leftside));
            assert checkArc(b, v, dotside);
            if (bestv == null || dotside > leftside) {
                bestv = v;
                leftside = dotside;
            } else if (dotside != leftside) {
// skip
            } else {
                // On an exact tie in angle, the neighbour nearer the current node wins.
                double dbtest = pri.getKey().range(v);
                double dmtest = pri.getKey().range(bestv);
                if (dbtest < dmtest) {
                    bestv = v;
                }
            }
            assert checkText(decrypt(""), Double.toString(leftside));
        }
        if (bestv == null) {
            assert checkText(decrypt(""), decrypt(""));
            assert CollisionScene.report(logTag);
            state.pop();
            return findStartEdge(state, false);
        }
        assert checkPoint(bestv);
        assert CollisionScene.report(logTag);
        if (b == null || bestv == null) {
            System.out.println();
            System.out.println();
            System.out.println();
            System.out.println(decrypt("") + b);
            System.out.println(decrypt("") + bestv);
            System.out.println();
            System.out.println();
            System.out.println();
        }
        try {
            return makeEdge(b, bestv, graph);
        } catch (RuntimeException ex) {
            if (retrying)
                throw ex;
        }
        // Reached only when makeEdge threw on a first attempt.
        return findStartEdge(state, true);
    }

    /**
     * Returns (c - a) × (b - a), the usual cross product of b and c about a with its sign
     * reversed. For a = (0,0), b = (1,0), c = (0,1): 0·0 - 1·1 = -1. It is positive when c lies
     * clockwise of b in a y-up frame.
     */
    private static double crossProduct(CoordsInt a, CoordsInt b, CoordsInt c) {
        return (c.getX() - a.getX()) * (b.getY() - a.getY()) - (c.getY() - a.getY()) * (b.getX() - a.getX());
    }

    public static double distanceBetween(CoordsInt start, CoordsInt end) {
        return start.range(end);
    }

    /**
     * Takes the owner from the stored graph edge between the two points. If the graph has none,
     * findEdge returns null and the call throws a NullPointerException, which findStartEdge
     * catches in order to retry.
     */
    public static Segment makeEdge(CoordsInt start, CoordsInt end, EdgeGraph graph) {
        ShapeOwner owner = graph.findEdge(start, end).getShape();
        return new Segment(start, end, owner);
    }

    /**
     * Each check method records an event and returns true, so it can sit inside an assert without
     * ever failing it. Every call of them here is in an assert, so they run only with assertions
     * enabled.
     */
    public static boolean checkEdge(Segment seg) {
        CollisionScene.record(new DefaultEvent(logLabel, decrypt("") + seg), seg);
        return true;
    }

    public static boolean checkText(String logType, String validText) {
        CollisionScene.record(new DefaultEvent(logType, validText));
        return true;
    }

    public static boolean checkPoint(CoordsInt shouldBeNotNull) {
        CollisionScene.record(new DefaultEvent(decrypt(""), decrypt("") + shouldBeNotNull));
        return true;
    }

    public static boolean checkNullableEdge(Segment nullableEdge) {
        // A null edge records nothing and still passes.
        if (nullableEdge == null)
            return true;
        CollisionScene.record(new DefaultEvent(decrypt(""), decrypt("") + nullableEdge), nullableEdge);
        return true;
    }

    public static boolean checkEdgeSide(Segment edge) {
        CollisionScene.record(new DefaultEvent(decrypt(""), decrypt("") + edge), edge);
        return true;
    }

    public static boolean checkEdgeLink(Segment edge) {
        CollisionScene.record(new DefaultEvent(decrypt(""), decrypt("") + edge), edge);
        return true;
    }

    public static boolean checkArc(Coords p1, Coords p3, double angle) {
        Segment e2 = new Segment(p1, p3);
        CollisionScene.record(new DefaultEvent(logTag, decrypt("") + p3 + decrypt("") + angle), e2);
        return true;
    }

    public static boolean checkSegment(Coords p1, Coords p2) {
        Segment e2 = new Segment(p1, p2);
        CollisionScene.record(new DefaultEvent(logTag, decrypt("") + p2), e2);
        return true;
    }

    public static boolean checkNamedEdge(Segment edge, String name) {
        CollisionScene.record(new DefaultEvent(name, edge.toString()), edge);
        return true;
    }

    public static boolean checkNamedPoint(String name, Coords point) {
        CollisionScene.record(new DefaultEvent(decrypt(""), name + decrypt("") + point));
        return true;
    }

    public static boolean checkPointLabel(Coords point, String direction) {
        CollisionScene.record(new DefaultEvent(direction, decrypt("") + point), point);
        return true;
    }

    // Decodes the scrambled string constants of this class.
    private static String decrypt(String s) {
        // XORs each character with a key chosen by its position modulo 5. The length never
        // changes, and applying it twice gives back the input.
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 38;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }

    static {
        // The fields are declared below this block but have no initializers, so the values set
        // here are not overwritten.
        logTag = decrypt("");
        logLabel = decrypt("");
    }

    /**
     * These fields are public and not final, so other code can change the names that checkArc,
     * checkSegment, checkEdge and the CollisionScene.report calls use.
     */
    public static String logTag;
    public static String logLabel;
}
