/*
 * Abstract vehicle observer tied to one module instance. The owner can be replaced after
 * construction, and the host always reports itself as open.
 */
package quaronia.vehicle.module;

import quaronia.vehicle.VehicleObserver;

public abstract class ModuleHost implements VehicleObserver {
  private ModuleInstance owner;
  
  public ModuleHost(ModuleInstance owner) {
    this.owner = owner;
  }
  
  public void setOwner(ModuleInstance owner) {
    this.owner = owner;
  }
  
  public ModuleInstance getOwner() {
    return owner;
  }
  
  public boolean isOpen() {
    return true;
  }
}
