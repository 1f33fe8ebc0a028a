/*
 * A node in a linked sequence, reachable forward and backward from each vertex.
 */
package quaronia.environment.shape;

public interface Vertex {

    Vertex getNext();

    Vertex getPrev();
}
