package quaronia.plugin.state;

/*
 * Asks the sensor for the target until it has one.
 */
public class LockOnTarget extends State
{
    public void execute()
    {
        getPlugin().findTarget();
    }
    
    public boolean isComplete()
    {
        return getPlugin().hasTarget();
    }
}
