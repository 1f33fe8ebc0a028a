package quaronia.plugin.state;

/*
 * Turns onto the heading that closes the gap to the target.
 */
public class AttainClosingAzimuth extends State
{
    private boolean aligned;
    
    public void begin()
    {
        aligned = false;
    }
    
    public void execute()
    {
        aligned = getPlugin().turnToward(getPlugin().getApproachAngle());
    }
    
    public boolean isComplete()
    {
        return aligned;
    }
}
