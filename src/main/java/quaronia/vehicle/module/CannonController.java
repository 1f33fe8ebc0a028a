/*
 * Fire condition for a cannon that keeps a reference to its archetype. It turns down every request
 * to fire.
 */
package quaronia.vehicle.module;

public class CannonController implements FireCondition {
  private final CannonArchetype archetype;
  
  public CannonController(CannonArchetype archetype) {
    this.archetype = archetype;
  }
  
  /**
   * Returns false for every heat level, including zero and negative values.
   */
  public boolean canFire(int heatLevel) {
    return false;
  }
}
