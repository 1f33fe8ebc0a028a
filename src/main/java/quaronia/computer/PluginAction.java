package quaronia.computer;

import quaronia.plugin.Plugin;

/**
 * An action for the plugin to perform.
 */
public abstract class PluginAction {

    /**
     * Apply the action to a plugin.
     * @param p The plugin to apply the action on.
     */
    public abstract void apply(Plugin p);

}
