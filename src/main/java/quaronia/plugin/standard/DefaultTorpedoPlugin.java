/*
 * Torpedo behavior that hands the autonomous plugin base a fixed queue of six states. The queue
 * holds WaitState, LockOnTarget, AttainClosingAzimuth, AttainClosingVelocity, GuidedThrust and
 * BlowUp, in that order. reset rebuilds the queue and the constructor calls it, so a new instance
 * starts with the full sequence.
 */
package quaronia.plugin.standard;

import quaronia.plugin.state.AttainClosingAzimuth;
import quaronia.plugin.state.AttainClosingVelocity;
import quaronia.plugin.state.BlowUp;
import quaronia.plugin.state.GuidedThrust;
import quaronia.plugin.state.LockOnTarget;
import quaronia.plugin.state.WaitState;

/**
 * Simple behavior for controlling a torpedo.
 */
public class DefaultTorpedoPlugin extends DefaultAutonomousPlugin {
    /**
     * Field initializers run before this body, so the six state objects already exist when reset
     * enqueues them.
     */
    public DefaultTorpedoPlugin() {
        reset();
    }

    /**
     * super.reset runs first, then the same six instances are enqueued again in fixed order on
     * every call.
     */
    public void reset() {
        super.reset();

        enqueueState(waitState);
        enqueueState(lockOnState);
        enqueueState(closingAzimuthState);
        enqueueState(closingVelocityState);
        enqueueState(guidedThrustState);
        enqueueState(blowUpState);
    }

    private WaitState waitState = new WaitState(5);
    private LockOnTarget lockOnState = new LockOnTarget();
    private AttainClosingAzimuth closingAzimuthState = new AttainClosingAzimuth();
    private AttainClosingVelocity closingVelocityState = new AttainClosingVelocity();
    private GuidedThrust guidedThrustState = new GuidedThrust();
    private BlowUp blowUpState = new BlowUp();
}
