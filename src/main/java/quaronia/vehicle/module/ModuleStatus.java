/*
 * Plugin info holding an integer state. The module counts as enabled and active when that state is
 * nonzero.
 */
package quaronia.vehicle.module;

import quaronia.plugin.PluginInfo;

public class ModuleStatus extends PluginInfo {
  private int state = 0;
  
  public ModuleStatus() {}
  
  public boolean isActive() { return isEnabled(); }
  
  public boolean isEnabled()
  {
    // Any nonzero state, negative ones included, counts as enabled; "& true" does not change the
    // result.
    return (state != 0) & true;
  }
  
  public ModuleStatus(int state) {
    this.state = state;
  }
  
  public int getState() { return state; }
}
