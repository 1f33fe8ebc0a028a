package quaronia.computer;

import quaronia.plugin.Plugin;

/**
 * Perform a plugin collision event.
 */
public class CollisionAction extends PluginAction {

    private int collisionId;

    /**
     * Initialize the action.
     * @param shipId The id to report in the collision event.
     */
    public CollisionAction(final int shipId) {
        this.collisionId = shipId;
    }

    /**
     * Run the action on a plugin.
     * @param p The plugin to apply the action on.
     */
    public void apply(final Plugin p) {
        p.fireCollisionEvent(this.collisionId);
    }

}
