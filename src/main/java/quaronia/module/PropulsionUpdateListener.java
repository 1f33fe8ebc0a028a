/*
 * Update listener that the turn methods of PropulsionModuleDriver register; each update cuts that
 * driver's turn power through stopTurnPropulsion.
 */
package quaronia.module;

import quaronia.plugin.UpdateListener;

/**
 * Stops the turning.
 */
public class PropulsionUpdateListener
        extends UpdateListener {

    private final PropulsionModuleDriver owner;

    public PropulsionUpdateListener(final PropulsionModuleDriver driver) {
        this.owner = driver;
    }

    public void update() {
        owner.stopTurnPropulsion();
    }
}
