/*
 * Callback that adds a shape to a new multi-segment hull and publishes the hull's data through the
 * system event service, stamped with the environment clock and wall time. Any throwable from
 * building or publishing is printed and swallowed, so run never throws.
 */
package quaronia.environment.shape;

import quaronia.environment.Clock;
import renlavia.sysevent.SystemEventService;
import renlavia.work.Task;

/**
 * Builds a segment hull from a shape and publishes a system event for it.
 */
public class ShapeEventTask extends Task
{
    private Shape3 shape;
    private final ShapeBuildTask owner;
    
public ShapeEventTask (ShapeBuildTask owner, Shape3 shape)
{
	super();
	this.owner = owner;
	this.shape = shape;
} 
    
public void run()
{
    try
    {
    	MultiSegmentHull hull = new MultiSegmentHull();
    	hull.addShape(this.shape);
    	// The two wall-clock arguments come from separate currentTimeMillis calls, so they can
    	// differ by a tick.
    	SystemEventService.publish(unscramble(""), unscramble(""), unscramble(""), hull.getData(), Clock.current(),
    			System.currentTimeMillis(), System.currentTimeMillis());
    }
    catch (Throwable t)
    {
    	t.printStackTrace();
    }
}

// Reverses the XOR encoding of string literals.
private static String unscramble(String arg){
      char str[] = arg.toCharArray();
      int i=0, schode;

      while (i<str.length) {
        switch (i%5) {
                 case 0 : schode=71; break;
                 case 1 : schode=55; break;
                 case 2 : schode=9; break;
                 case 3 : schode=65; break;
                 default : schode=80; break;
        }
        str[i]^=schode;
        i++;
      }
      return new String(str);
	}
}
