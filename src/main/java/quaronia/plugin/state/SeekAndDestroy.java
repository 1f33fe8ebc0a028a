package quaronia.plugin.state;

import quaronia.plugin.standard.DefaultAutonomousPlugin;

/*
 * Burns toward the predicted intercept point until the target is reached
 * or lost.
 */
public class SeekAndDestroy extends State
{
    public void begin()
    {
        getPlugin().doPrimaryPropulsion();
    }
    
    public void execute()
    {
        DefaultAutonomousPlugin p = getPlugin();
        if(!p.isTargetLost()) {
            p.turnToward(p.getAimAngleClamped(p.getTimeToIntercept()));
        }
    }
    
    public boolean isComplete()
    {
        return getPlugin().isTargetLost() || getPlugin().getTimeToIntercept() <= 1;
    }
}
