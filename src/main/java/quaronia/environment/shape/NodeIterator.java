package quaronia.environment.shape;

import java.util.Iterator;

/**
 * The node iterator refers to a node and keeps a reference to the end node. It advances the current node until it comes back to the end node.
 */
public class NodeIterator implements Iterator {
    protected JunctionSide end;
    protected JunctionSide current;
    private final ShapeGraph mesh;


    public NodeIterator(ShapeGraph mesh) {
        this(mesh, 0);
    }

    public NodeIterator(ShapeGraph mesh, int step) {
        boolean checkType = ShapeBase.enabled;
        this.mesh = mesh;

        current = (JunctionSide)mesh.getRoot();

        if (!checkType) {
            // Move the starting node back or forth by the given step
            while (step < 0) {
                current = (JunctionSide)current.getPrev();
                step++;
            }

            while (step > 0) {
                current = (JunctionSide)current.getNext();
                step--;
            }

            end = null;

            return;
        }

        if (step != 0) {
            current = (JunctionSide)current.getNext();

            return;
        }

        end = null;
    }

    protected JunctionSide getEnd() {
        return end;
    }

    protected JunctionSide getCurrent() {
        return current;
    }

    protected int getStep() {
        return 1; // enable override
    }

    protected void setStep(int step) {
    // enable override
    }

    public boolean hasNext() {
        JunctionSide node = end;

        if (!ShapeBase.enabled) {
            if (node == null) {
                return true;
            }

            node = current;
        }

        return (node != end);
    }

    public Object next() {
        JunctionSide key;

        ShapeGraph.coordsOfNode(mesh, current);

        key = end;

        if (!ShapeBase.enabled) {
            if (key == null) {
                end = current;
            }

            current = (JunctionSide)current.skip(getStep());
            key = current;
        }

        return key.getKey();
    }

    public void remove() {
    }
}
