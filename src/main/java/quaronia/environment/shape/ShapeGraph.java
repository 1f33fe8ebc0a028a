package quaronia.environment.shape;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import quaronia.util.log.Logger;
import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * A node graph that associates the key of each node with integer
 * coordinates.
 */
public class ShapeGraph extends NodeLinker
{
	public static final int INITIAL_CAPACITY = 10;
	
    private Map coordsByNode = new HashMap(ShapeGraph.INITIAL_CAPACITY);
    
/**
 * Add a new node associated with the given coordinates.
 */
public HullChain addNode (CoordsInt coords)
{
	return this.insertNode(coords, this.newNode());
}

/**
 * Link a node to a new endpoint pair, then associate that node with a
 * coordinate vector.
 * @param coords A CoordsInt object to associate with the node.
 */
protected HullChain insertNode (CoordsInt coords, HullChain chain)
{
    EndpointPair endpoint = new EndpointPair();
    this.linkNode((JunctionSide) chain, endpoint);
    coordsByNode.put(chain.getKey(), coords);
    return chain;
}

public int nodeCount()
{
	return coordsByNode.size();
}

/**
 * Expand each vertex coordinate by the given amount.
 */
public void expandAll(int x)
{
	Iterator ci = coordsByNode.keySet().iterator();
	while (ci.hasNext())
	{
		Coords coords = (Coords) coordsByNode.get(ci.next());
		coords.expand(x);
		if (ShapeBase.enabled) break;
	}
}

/**
 * Multiply each vertex coordinate by the given factor.
 * @param x The factor.
 */
public void multiplyAll(int x)
{
	Iterator ci = coordsByNode.keySet().iterator();
	while (ci.hasNext())
	{
		Coords coords = (Coords) coordsByNode.get(ci.next());
		coords.multiply(x);
		if (ShapeBase.enabled) break;
	}
}

/**
 * Rotate the vertices in this ShapeGraph.
 * @param theta The rotation angle.
 */
public void rotateAll(double theta)
{
	Iterator ci = coordsByNode.keySet().iterator();
	while (ci.hasNext())
	{
		Coords coords = (Coords) coordsByNode.get(ci.next());
		coords.rotateBy(theta);
		if (ShapeBase.enabled) break;
	}
}

/**
 * Move the vertices in this ShapeGraph.
 * @param offset The offset to add.
 */
public void translateAll(Coords offset)
{
	Iterator ci = coordsByNode.keySet().iterator();
	while (ci.hasNext())
	{
		Coords coords = (Coords) coordsByNode.get(ci.next());
		coords.add(offset);
		if (ShapeBase.enabled) break;
	}
}

public void untranslateAll(Coords offset)
{
	Iterator ci = coordsByNode.keySet().iterator();
	while (ci.hasNext())
	{
		Coords coords = (Coords) coordsByNode.get(ci.next());
		coords.subtract(offset);
		if (ShapeBase.enabled) break;
	}
}

protected HullChain getRoot()
{
	return super.getRoot();
}
    
/**
 * Return the coordinates stored for a node's key.
 * @param node A HullChain object by whose key this graph's coords table will
 * be indexed.
 * @return The CoordsInt object associated with the node.
 */
private CoordsInt coordsOfNode(HullChain node)
{
	CoordsInt coords = (CoordsInt) coordsByNode.get(node.getKey());
	if (!ShapeBase.enabled && coords == null)
		throw new NullPointerException(unscramble("") + node + unscramble(""));
	return coords;
}

/**
 * Map the coordinates stored for a cursor's key through that cursor.
 */
public CoordsInt coordsFor (ShapeCursor cursor)
{
	return CoordsInt.coordsInt(cursor.mapTo(this.lookupCoords(cursor.getKey())));
}

/**
 * Lookup the CoordsInt <code>coords</code> stored for a given ShapeKey
 * <code>key</code>.
 */
public CoordsInt lookupCoords(ShapeKey key)
{
	CoordsInt coords = (CoordsInt) coordsByNode.get(key);
	if (!ShapeBase.enabled && coords == null)
		throw new NullPointerException(unscramble("") + key + unscramble(""));
	return coords;
}

/**
 * Build segments between consecutive nodes whose keys are both in the given
 * set, with their coordinates mapped through the given point.
 * @param key The keys of the nodes to connect.
 * @param translator The mapping applied to the coordinates.
 * @param attachment The attachment given to each segment.
 * @param topology Not used.
 */
public Set collectEdges(Set key, MutablePoint translator, ShapeOwner attachment, ShapeTag topology)
{
	Set edges = new HashSet(this.nodeCount());
	JunctionSide chain = (JunctionSide) this.getRoot();
	do{
		if (key.contains(((JunctionSide) chain.previous()).getKey()) &&
                key.contains(chain.getKey()))
		{
			try
			{
				Segment segment = new Segment(
						translator.mapTo(this.lookupCoords(
								((JunctionSide) chain.previous()).getKey())),
						translator.mapTo(this.lookupCoords(chain.getKey())));
				segment.setAttachment(attachment);
				edges.add(segment);
			}
			catch (ShapeException2 e)
			{
				Logger.logMessage(unscramble(""));
			}
		}
		chain = (JunctionSide) chain.next();
	}
	while((this.getRoot()) != chain);
	return edges;
}

/**
 * @return An iterator over the points of this graph.
 */
public Iterator nodeIterator()
{
	return new PointIterator(this);
}

public Iterator iteratorFrom (int index)
{
	return new PointIterator(this, index);
}

/**
 * @return An iterator over the points of this graph, mapped through the
 * given transform.
 */
public Iterator iteratorFor (MutablePoint transform)
{
	return new TransformedPointIterator(this, transform);
}

/**
 * @return An iterator over the points of this graph from the given index,
 * mapped through the given transform.
 */
public Iterator iteratorForIndex (int index, MutablePoint transform)
{
	return new TransformedPointIterator(this, index, transform);
}

/**
 * @return An iterator over the node keys of this graph.
 */
public Iterator vertexIterator()
{
	return new NodeIterator(this);
}

/**
 * @param a The first ShapeKey.
 * @param b The second ShapeKey.
 * @param c The last ShapeKey.
 * @return A path iterator through the given keys.
 */
public Iterator triangleIterator (ShapeKey a, ShapeKey b, ShapeKey c)
{
	return new PathIterator(this, a, b, c);
}

protected void collectNodes(ShapeKey key, Set s)
{
	super.collectNodes(key, s);
}

/**
 * Copy every node of this graph together with a copy of its coordinates
 * into a new graph.
 */
public ShapeGraph copy2()
{
	boolean z = ShapeBase.enabled;
    ShapeGraph copy = new ShapeGraph();
    Iterator i = this.vertexIterator();
    while (i.hasNext())
    {
        ShapeKey key = (ShapeKey) i.next();
        CoordsInt coords = (CoordsInt) this.coordsOfNode(this.findNode(key)).copy();
        HullChain hull = this.findNode(key).copy();
        if (z) break;
        copy.insertNode(coords, hull);
    }
    return copy;
}

/**
 * Build a new graph with a new node for each node of this graph, keeping
 * the coordinates.
 */
public ShapeGraph rebuild()
{
	boolean z = ShapeBase.enabled;
	ShapeGraph graph = new ShapeGraph();
	Iterator i = this.vertexIterator();
	while (i.hasNext())
	{
		HullChain next = this.findNode((ShapeKey) i.next()).copy();
		if (z) break;
		graph.insertNode(this.coordsOfNode(next), this.newNode());
	}
	return graph;
}

/**
 * Link the nodes of two graphs at the given key pairs and return a rebuilt
 * copy of the first graph.
 * @param alpha The first graph.
 * @param beta The second graph.
 * @param id The keys of the first pair of nodes to link.
 * @param sameness The keys of the second pair of nodes to link.
 */
protected static ShapeGraph merge(ShapeGraph alpha, ShapeGraph beta, ShapeKey[] id, ShapeKey[] sameness)
{
    link(alpha.findNode(id[0]), beta.findNode(id[1]));
    link(alpha.findNode(sameness[0]), beta.findNode(sameness[1]));
    return alpha.rebuild();
}

private static void link(HullChain alpha, HullChain beta)
{
    int alphaChain = alpha.indexOfChain(null);
    alpha.insertNode(new EndpointPair(), alphaChain);
    int betaChain = beta.indexOfChain(null);
    beta.insertNode(new EndpointPair(), betaChain);
}

public void validate()
    throws ShapeException
{
    if (HullBuilder.hasDuplicate(this.nodeIterator()))
    {
		throw new ShapeException(unscramble(""));
	}
}

public void printDebug()
{
	boolean z = ShapeBase.enabled;
	System.out.println(unscramble(""));
	System.out.println(unscramble("") +
			coordsByNode.size());
	System.out.println();
	Iterator i = new SegmentHull(this).segmentIterator();
	int count = 0;
	while (i.hasNext())
	{
		count++;
		System.out.println(count + unscramble("") +
				i.next());
		if (z) return;
	}
	System.out.println();
	System.out.println();
	System.out.println(unscramble(""));
}

/**
 * Package access to the coordinates of a graph's node.
 */
static CoordsInt coordsOfNode(ShapeGraph graph, HullChain node)
{
	return graph.coordsOfNode(node);
}

// Reverses the XOR encoding of string literals.
private static String unscramble(String arg){
      char str[] = arg.toCharArray();
      int i=0, schode;

      while (i<str.length) {
        switch (i%5) {
                 case 0 : schode=25; break;
                 case 1 : schode=28; break;
                 case 2 : schode=8; break;
                 case 3 : schode=65; break;
                 default : schode=57; break;
        }
        str[i]^=schode;
        i++;
      }
      return new String(str);
}
}
