/*
 * Sets up a missile pilot as a fixed queue of four states: a wait state constructed with 5, then
 * lock-on, seek, and blow-up. The constructor and reset both rebuild the base queue in that order,
 * so with the flag clear the wait state becomes current and the other three wait behind it.
 */
package quaronia.plugin.standard;

import quaronia.plugin.state.BlowUp;
import quaronia.plugin.state.LockOnTarget;
import quaronia.plugin.state.SeekAndDestroy;
import quaronia.plugin.state.WaitState;

public class DefaultMissilePlugin extends DefaultAutonomousPlugin
{
    private WaitState waitState;
    private LockOnTarget lockOnState;
    private SeekAndDestroy seekState;
    private BlowUp blowUpState;
    
    /**
     * Slap together a default missile pilot.
     */
    public DefaultMissilePlugin()
    {
        waitState = new WaitState(5);
        lockOnState = new LockOnTarget();
        seekState = new SeekAndDestroy();
        blowUpState = new BlowUp();
        reset();
    }
    
    public void reset()
    {
        super.reset();

        enqueueState(waitState);
        enqueueState(lockOnState);
        enqueueState(seekState);
        enqueueState(blowUpState);
    }
}

// End of file.
