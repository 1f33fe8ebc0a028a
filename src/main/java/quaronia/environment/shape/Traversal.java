/*
 * Indexes into a node's segment array that CellIterator reads: PREVIOUS is 0, NEXT is 1.
 */
package quaronia.environment.shape;

public interface Traversal {
	public static final int PREVIOUS = 0;
	public static final int NEXT = 1;

}
