/*
 * Walks a ShapeGraph's linked nodes the way NodeIterator does, but starts at the node whose key
 * equals start. The walk stops once the current node's key is the end key object. The constructor
 * first advances from the root to start. seekNode then scans forward toward the end, and if a node
 * on the way compares equal to direction, the step becomes 0.
 */
package quaronia.environment.shape;

public class PathIterator extends NodeIterator {
    private ShapeKey endPoint;
    private int step;
    private final ShapeGraph mesh3;

    /**
     * Implementation of an iterator that visits the path of a ShapeGraph from the start node up to the end node.
     */
    public PathIterator(ShapeGraph graph, ShapeKey start, ShapeKey end, ShapeKey direction) {
        super(graph);

        step = 1;
        boolean checkType = ShapeBase.enabled;
        mesh3 = graph;

        // Each key is dereferenced here, so a null start, end or direction fails with
        // NullPointerException before any walking.
        start.getLength();
        direction.getLength();
        end.getLength();

        current = (JunctionSide) graph.getRoot();

        while (!current.getKey().equals(start)) {
            current = (JunctionSide) current.skip(1);

            // With ShapeBase.enabled true the constructor returns after a single skip, so endPoint
            // stays null and seekNode never runs.
            if (checkType) {
                return;
            }
        }

        endPoint = end;
        seekNode(current, direction);
    }

    private void seekNode(JunctionSide start, ShapeKey direction) {
        JunctionSide key = start;
        while(!key.getKey().equals(endPoint)) {
            key = (JunctionSide) key.skip(1);
            if (key.equals(direction)) {
                this.setStep(0);
                return;
            }
        }
    }

    public boolean hasNext() {
        JunctionSide node = getEnd();

        if (!ShapeBase.enabled) {
            if (node == null) {
                return true;
            }

            node = getCurrent();
        }

        // Keys are compared by reference, so the walk stops only at the very endPoint object, not
        // at a merely equal key.
        return node.getKey() != endPoint;
    }

    /**
     * NodeIterator.next passes this value to skip, so the 0 set by seekNode replaces the default
     * step of 1.
     */
    protected void setStep(int step) {
        this.step = step;
    }

    protected int getStep() {
        return step;
    }
}
