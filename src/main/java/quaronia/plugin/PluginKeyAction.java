/*
 * Binds a hot key to a plugin that it holds only weakly, so the binding alone does not keep the
 * plugin reachable.
 */
package quaronia.plugin;

import quaronia.computer.HotKeyBinding;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Customizable key-bindings.
 */
public abstract class PluginKeyAction extends HotKeyBinding
{
	private Reference plugin;
	/**
	 *
	 * @param hotKey HotKey
	 */
	public PluginKeyAction(HotKey hotKey)
	{
		super(hotKey);
	}

  public void setPlugin(Plugin plugin)
  {
    this.plugin = new WeakReference(plugin);
  }
  public Plugin getPlugin()
  {
  	// Yields null once the plugin is collected, and throws NullPointerException if setPlugin was
  	// never called.
  	return (Plugin)this.plugin.get();
  }
}
