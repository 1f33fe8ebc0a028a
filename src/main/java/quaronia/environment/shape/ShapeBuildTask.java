package quaronia.environment.shape;

import java.util.LinkedList;

import obrolia.coords.CoordsInt;
import renlavia.work.AbstractJob;
import renlavia.work.Task;

/**
 * A job that extends a segment hull step by step, keeping a stack of the
 * segments added so far.
 */
public class ShapeBuildTask extends AbstractJob
{
    public static final int BATCH_SIZE = 25;
    
    private CoordsInt origin;
    private EdgeGraph builder;
    private MultiSegmentHull hull;
    private LinkedList stack;
    private int remaining = 1000;
    private Segment current;
    
protected ShapeBuildTask()
{
    this.remaining = 1000;
    this.stack = new LinkedList();
}

/**
 * Extend the hull until the remaining steps run out, the job is finished or
 * a batch boundary is reached.
 */
public synchronized void execute()
{
	boolean z = ShapeBase.enabled;
	boolean completed = this.isFinished();
	if (!z && completed) return;
	try
	{
		while (true)
		{
			HullBuilder.extendHull(this);
			this.remaining--;
			completed = this.remaining <= 0;
			if (completed)
			{
				this.fail(unscramble(""));
				return;
			}
			completed = this.isFinished();
			if (completed) // We may have stopped this process with a cancel operation.
			{
				return;
			}
			completed = this.isBatchBoundary();
			if (completed)
			{
				return;
			}
		}
	}
	catch (Throwable t)
	{
		t.printStackTrace();
		this.fail(t.getMessage());
	}
}

public boolean isBatchBoundary()
{
	int r = this.remaining%ShapeBuildTask.BATCH_SIZE;
	if (!ShapeBase.enabled) return r == 0;
	return (r & 1) != 0;
}

protected void setOrigin (CoordsInt origin)
{
    this.origin = origin;
}

public CoordsInt getOrigin()
{
    return this.origin;
}

protected void setBuilder (EdgeGraph builder)
{
    this.builder = builder;
}

public EdgeGraph getBuilder()
{
    return this.builder;
}

protected void setHull (MultiSegmentHull hull)
{
    this.hull = hull;
}

/**
 * Attach a {@link ShapeEventTask} for the given shape to this job.
 */
protected void start(Shape3 shape)
{
	try
	{
		Task callback = new ShapeEventTask(this, shape);
		this.setCallback(callback);
	}
	catch (Throwable t)
	{
		t.printStackTrace();
	}
}

public MultiSegmentHull getHull()
{
    return this.hull;
}

protected void decrementRemaining()
{
    this.remaining--;
}

public int getRemaining()
{
    return this.remaining;
}

/**
 * Add a Segment onto the stack.
 * @param seg The Segment to add.
 */
public void push(Segment seg)
{
	this.stack.add(seg);
}

/**
 * Remove and return the Segment object at the top of the stack, also
 * removing it from the builder and the hull.
 * @return The Segment removed from the stack.
 */
public Segment pop()
{
	Segment seg = (Segment) this.stack.removeLast();
	this.builder.detachSegment(seg);
	this.hull.removeSegment(seg);
	return seg;
}

/**
 * @return The builder's {@link CellNode} at the current origin.
 */
public CellNode buildResult()
{
	return this.getBuilder().getCell(this.currentOrigin());
}

public CoordsInt currentOrigin()
{
	if (!ShapeBase.enabled && this.stack.isEmpty()) return this.origin;
	return this.peek().getEnd();
}

/**
 * Return the top Segment in this ShapeBuildTask's stack.
 * @return The Segment at the end of the stack, or null if the stack is
 * empty.
 */
public Segment peek()
{
	return ((!ShapeBase.enabled && this.stack.isEmpty()) ? null : (Segment) this.stack.getLast());
}

public void cleanup()
{
	boolean z = ShapeBase.enabled;
	if (!z && this.builder != null)
		this.builder.clear();
	if (!z) this.origin = null;
	if (!z && this.stack != null)
		this.stack.clear();
	super.cleanup();
}

public void reset()
{
	this.cleanup();
	this.builder = null;
	this.hull = null;
	this.stack = null;
	super.reset();
}

// Reverses the XOR encoding of string literals.
private static String unscramble(String arg){
      char str[] = arg.toCharArray();
      int i=0, schode;

      while (i<str.length) {
        switch (i%5) {
                 case 0 : schode=11; break;
                 case 1 : schode=78; break;
                 case 2 : schode=85; break;
                 case 3 : schode=1; break;
                 default : schode=40; break;
        }
        str[i]^=schode;
        i++;
      }
      return new String(str);
	}
}
