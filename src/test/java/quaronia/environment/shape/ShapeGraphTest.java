/*
 * Checks the ring that ShapeGraph.addNode builds. A RingIterator started at the first node counts
 * three nodes, and a lone node still reports a next. Removing one link clears it on both nodes it
 * joined.
 */
package quaronia.environment.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Iterator;

import obrolia.coords.CoordsInt;

import org.junit.Test;

/**
 * The ring of nodes that a shape graph links: walked from one node, and
 * cut at one of a node's two links.
 */
public class ShapeGraphTest {

	@Test
	public void ringIteratorVisitsEveryNodeOnce() {
		ShapeGraph graph = new ShapeGraph();
		JunctionSide first = (JunctionSide) graph.addNode(new CoordsInt(0, 0));
		graph.addNode(new CoordsInt(10, 0));
		graph.addNode(new CoordsInt(10, 10));
		int visited = 0;
		for (Iterator i = new RingIterator(first); i.hasNext(); i.next()) {
			visited++;
		}
		assertEquals(3, visited);
		assertEquals(true, new RingIterator((JunctionSide) new ShapeGraph().addNode(new CoordsInt(0, 0))).hasNext());
	}

	@Test
	public void removingALinkClearsItAtBothEnds() {
		ShapeGraph graph = new ShapeGraph();
		graph.addNode(new CoordsInt(0, 0));
		BinaryNode middle = (BinaryNode) graph.addNode(new CoordsInt(10, 0));
		BinaryNode last = (BinaryNode) graph.addNode(new CoordsInt(10, 10));
		// Each added node is linked as the second node of the one added before it.
		assertSame(last, middle.getSecond());
		middle.removeAt(1);
		// Index 1 is cleared on the middle node, and index 0 on the last node, the link's other
		// end.
		assertNull(middle.nodeAt(1));
		assertNull(last.nodeAt(0));
	}
}
