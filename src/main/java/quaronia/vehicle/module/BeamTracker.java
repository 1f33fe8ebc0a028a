/*
 * Keeps a target set tied to a beam's entity, inside an entity zone built around a second entity.
 * The set starts with the beam's entity in it, and the lock state is read from how large the set
 * is.
 */
package quaronia.vehicle.module;

import quaronia.entity.Entity;
import quaronia.environment.EntityZone;

import java.util.HashSet;
import java.util.Set;

public class BeamTracker extends EntityZone {
  private final RayBeam beam;
  /**
   * Raw set, seeded in the constructor, so a new tracker reports itself as locked at once.
   */
  private Set targets = new HashSet();
  
  public BeamTracker(RayBeam beam, Entity entity) {
    super(entity);
    this.beam = beam;
    targets.add(beam.getEntity());
  }
  
  public boolean isLocked() {
    return targets.size() > 0;
  }
  
  /**
   * Returns the live field itself, not a copy, so anything a caller adds or removes changes what
   * isLocked reports.
   */
  public Set getEmptySet() {
    return targets;
  }
}
