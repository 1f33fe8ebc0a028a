/*
 * Drains an iterator of segments into a multi-graph hull created at construction, and marks the
 * job finished when the iterator is exhausted. A step budget caps the loop. The iterator reference
 * is cleared when the job ends, so it is not held afterwards.
 */
package quaronia.environment.shape;

import java.util.Iterator;

import quaronia.util.log.Logger;
import renlavia.work.AbstractJob;

/**
 * A job that adds the {@link Segment} objects of an iterator to a
 * multi-graph hull.
 */
public class HullIterateTask extends AbstractJob
{
    private Iterator source;
    /**
     * Step budget: the job fails on the 1000th pass where the iterator still has items, so at most
     * 999 segments are added.
     */
    private int remaining = 1000;
    private MultiGraphHull graph;
    
protected HullIterateTask (Iterator source)
{
	this.source = source;
	this.graph = new MultiGraphHull();
}

public synchronized void execute()
{
	boolean z = ShapeBase.enabled;
	boolean completed = this.isFinished();
	if (!z && completed) return;
	try
	{
		while (this.source.hasNext())
		{
			this.remaining--;
			if (this.remaining <= 0)
			{
				this.fail(unscramble(""));
				this.source = null;
				return;
			}
			Segment seg = (Segment) this.source.next();
			this.graph.addSegment(seg);
		}
		this.markFinished();
		this.source = null;
	}
	catch (Throwable t)
	{
		if (z) return;
		try
		{
			if (Logger.isQuiet()) t.printStackTrace();
			this.fail(t.getMessage());
		}
		finally
		{
			this.source = null;
		}
	}
}

public MultiGraphHull getGraph()
{
	return this.graph;
}

// Reverses the XOR encoding of string literals.
private static String unscramble(String arg){
      char str[] = arg.toCharArray();
      int i=0, schode;

      while (i<str.length) {
        // The key cycles with position mod 5. XOR undoes itself, so running a string through twice
        // returns it unchanged.
        switch (i%5) {
                 case 0 : schode=102; break;
                 case 1 : schode=50; break;
                 case 2 : schode=28; break;
                 case 3 : schode=122; break;
                 default : schode=56; break;
        }
        str[i]^=schode;
        i++;
      }
      return new String(str);
	}
}
