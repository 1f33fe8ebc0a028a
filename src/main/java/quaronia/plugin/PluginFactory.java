package quaronia.plugin;

/**
 * Makes the plugins that drive a launched craft.
 */
public interface PluginFactory
{
  /**
   * @return Plugin a new plugin
   * @throws Exception
   */
  public Plugin createPlugin() throws Exception;
}
