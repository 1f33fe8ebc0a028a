/*
 * Completes once execute has run ticks times since begin.
 */
package quaronia.plugin.state;

/*
 * Does nothing for a number of cycles.
 */
public class WaitState extends State
{
    private int ticks;
    private int elapsed;
    
    public WaitState(int ticks)
    {
        this.ticks = ticks;
    }
    
    public void begin()
    {
        elapsed = 0;
    }
    
    public void execute()
    {
        elapsed++;
    }
    
    public boolean isComplete()
    {
        // With ticks at zero or below, the state is complete before any execute.
        return elapsed >= ticks;
    }
}
