/*
 * Zone that follows a projectile launcher mounted on a module of an owning entity. Position and
 * velocity are worked out on demand by the launcher's archetype from the module's local offset and
 * the launcher entity's current state. A target set seeded with the launcher entity stands for the
 * lock state.
 */
package quaronia.vehicle.module;

import quaronia.entity.Entity;
import quaronia.environment.Zone;

import java.util.HashSet;
import java.util.Set;

import obrolia.coords.IPosition;

public class LauncherTracker extends Zone {
  private final ProjectileLauncher launcher;
  /**
   * Returned by getEntity, while the launcher's own entity is exposed as the secondary one.
   */
  private Entity owner;
  private Module module;
  private Set targets;
  
  public LauncherTracker(ProjectileLauncher launcher, Entity owner, Module module) {
    this.launcher = launcher;
    this.owner = owner;
    this.module = module;
    targets = new HashSet();
    targets.add(launcher.getEntity());
  }
  
  public Entity getEntity() {
    return owner;
  }
  
  public Entity getSecondary() {
    return launcher.getEntity();
  }
  
  /**
   * The launcher's archetype must be a ProjectileLauncherArchetype, or this cast throws
   * ClassCastException. Nothing is cached, so every call reflects the entity's current position.
   */
  public IPosition getPosition() {
    return ((ProjectileLauncherArchetype)launcher.getArchetype()).getMuzzlePosition(module.getLocalPosition(), launcher.getEntity().getPosition());
  }
  
  /**
   * Passes the entity's velocity along with its position to the archetype's computePosition; the
   * result comes back as an IPosition.
   */
  public IPosition getVelocity() {
    return ((ProjectileLauncherArchetype)launcher.getArchetype()).computePosition(module.getLocalPosition(), launcher.getEntity().getPosition(), launcher.getEntity().getVelocity());
  }
  
  public boolean isLocked() {
    return targets.size() > 0;
  }
  
  /**
   * Returns the field itself, so changes made through it decide isLocked.
   */
  public Set getEmptySet() {
    return targets;
  }
}
