/*
 * Combines the HullChain and Vertex contracts, adding step-wise navigation and three positional
 * index constants.
 */
package quaronia.environment.shape;

public interface JunctionSide extends HullChain, Vertex {

    int FIRST  = 0;
    int SECOND = 1;
    int THIRD  = 2;

    Vertex getSecond();

    Vertex next();

    Vertex previous();

    HullChain skip(int steps);
}
