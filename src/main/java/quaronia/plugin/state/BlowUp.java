/*
 * A one-cycle state: the first execute detonates the warhead and marks the state complete, and
 * begin clears the mark.
 */
package quaronia.plugin.state;

/*
 * Detonates the warhead.
 */
public class BlowUp extends State
{
    private boolean detonated;
    
    public void begin()
    {
        detonated = false;
    }
    
    public void execute()
    {
        getPlugin().detonate();
        detonated = true;
    }
    
    public boolean isComplete()
    {
        return detonated;
    }
}
