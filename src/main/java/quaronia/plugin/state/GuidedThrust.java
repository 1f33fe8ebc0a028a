package quaronia.plugin.state;

import quaronia.plugin.standard.DefaultAutonomousPlugin;

/*
 * Keeps thrusting while steering onto the intercept point until the
 * target is reached or lost.
 */
public class GuidedThrust extends State
{
    public void execute()
    {
        DefaultAutonomousPlugin p = getPlugin();
        if(p.isTargetLost()) {
            return;
        }
        p.turnToward(p.getAimAngle(p.getTimeToIntercept()));
        p.doPrimaryPropulsion();
    }
    
    public boolean isComplete()
    {
        return getPlugin().isTargetLost() || getPlugin().getTimeToIntercept() <= 1;
    }
}
