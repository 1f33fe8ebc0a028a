package quaronia.plugin.state;

/*
 * Thrusts until the velocity closes on the target along both axes.
 */
public class AttainClosingVelocity extends State
{
    public void execute()
    {
        if(isComplete()) {
            getPlugin().stopPrimaryPropulsion();
        } else {
            getPlugin().doPrimaryPropulsion();
        }
    }
    
    public boolean isComplete()
    {
        return getPlugin().getAxisGap(0) <= 0 && getPlugin().getAxisGap(1) <= 0;
    }
}
