/*
 * Two-ended link between module ports. Creating it stores the wire in both ports, and getOther
 * goes from one end to the other.
 */
package quaronia.vehicle.module;

import quaronia.vehicle.VehicleObserver;

public class Wire implements VehicleObserver {
  public ModulePort first;
  public ModulePort second;
  
  /**
   * Sets both links with no compatibility check and replaces any link either port already had;
   * ModulePort.connectTo runs the checks first.
   */
  public Wire(ModulePort a, ModulePort b) {
    first = a;
    second = b;
    a.setLink(this);
    b.setLink(this);
  }
  
  /**
   * Compares by reference. For a port that is not an end it returns null; if both ends are the
   * same port, it returns that port.
   */
  protected ModulePort getOther(ModulePort p) {
    if (p == first) return second;
    if (p == second) return first;
    return null;
  }
}
