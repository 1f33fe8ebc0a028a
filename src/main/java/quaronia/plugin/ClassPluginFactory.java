package quaronia.plugin;

/**
 * Makes plugins of one class, named when the factory is made.
 */
public class ClassPluginFactory implements PluginFactory
{
  private String className;

  public ClassPluginFactory(String className)
  {
    this.className = className;
  }

  public Plugin createPlugin() throws Exception
  {
    return (Plugin)Class.forName(className).newInstance();
  }
}
