/*
 * Declares an indexed chain of EndpointPair nodes that can be sliced, copied, edited by position
 * and searched for a sub-chain.
 */
package quaronia.environment.shape;

public interface HullChain {
    public EndpointPair nodeAt(int index);

    public HullChain sliceFrom(int index);

    public int size();

    public void insertNode(EndpointPair node, int index);

    public void removeAt(int index);

    public int getCapacity();

    public HullChain copy();

    public ShapeKey getKey();

    public int indexOfChain(HullChain found);
}
