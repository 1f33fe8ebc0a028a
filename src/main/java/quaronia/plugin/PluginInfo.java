package quaronia.plugin;

/**
 * A container for plugin bootstrap values.
 */
public abstract class PluginInfo{}
