/*
 * Blip3 is a Blip that mirrors an attached Entity. attach registers it as the entity's listener
 * and takes the entity's serial, limits and archetype. Later entity callbacks update its flags and
 * its list of loaded definitions. A private MutableBody keeps its own position, velocity and
 * acceleration: the refresh methods copy these from the entity, and isSettled compares them back
 * against it. consume then chooses among a full refresh, a nudge of the body away from the entity,
 * or a DEFAULT_MOTION step. Many queries check hasEntity first and fall back to a fixed answer or
 * the immutable origin, but when Blip.skipChecks is set those guards are bypassed.
 */
package quaronia.blip;

import quaronia.entity.CodedEntity;
import quaronia.entity.Entity;
import quaronia.entity.EntityDefinition;
import quaronia.entity.EntityListener;
import quaronia.motion.MotionProperties;
import quaronia.motion.MutableBody;
import quaronia.util.log.Logger;
import quaronia.util.statecom.LocalStateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;

public class Blip3 extends Blip implements EntityListener {
  /**
   * The mirrored entity, null until attach and again after reset; most methods test it through
   * hasEntity before using it.
   */
  private Entity entity;
  /**
   * Written by saveLocation and read by BlipView through getSavedPosition; reset moves it back to
   * the origin only when it is non-null.
   */
  private IPosition savedPosition;
  /**
   * EntityDefinitions delivered through onDefinitionLoaded; cleared by onIterationEnd and reset,
   * and set to null by destroy.
   */
  private List listeners2;
  /**
   * Reported by isSolid, not by isVisible; cleared by onTransmitted and set again by onEnter,
   * setVisible or reset.
   */
  private boolean visible = true;
  private boolean active2 = true;
  /**
   * The blip's own position, velocity and acceleration, which canBeHit, canInteract and
   * canBeDamaged compare against the entity's.
   */
  private MutableBody motion;
  private boolean locked = false;
  /**
   * One-shot flag for takePending; reset does not restore it.
   */
  private boolean pendingAvailable = true;
  /**
   * Separate from isAlive: this flag gates isInMotion and is cleared by deactivateAndRemove, while
   * isAlive tests archetype.
   */
  private boolean alive = true;
  private BlipArchetype archetype;

  protected Blip3() {
    motion = new MutableBody();
    listeners2 = new ArrayList();
  }

  public void reset() {
    // skipChecks is captured before super.reset runs, so the path taken below is fixed at this
    // point.
    boolean skip = Blip.skipChecks;
    super.reset();
    if (!skip) {
      // Unregister before the reference is dropped, so the old entity no longer holds this blip as
      // a listener.
      if (hasEntity()) {
        getEntity().removeListener(this);
      }
      entity = null;
      listeners2.clear();
    }
    if (!skip) {
      if (savedPosition != null) {
        savedPosition.copy(Position.IMMUTABLE_ORIGIN);
      }
      visible = true;
      active2 = true;
      locked = false;
      alive = true;
      motion.reset();
      motion.setState(0);
    }
    // Unlike the steps above, this runs even when skipChecks is set, so isAlive is false after any
    // reset.
    archetype = null;
  }

  public void destroy() {
    // Exceptions from reset and super.destroy are swallowed, so the two fields below are always
    // dropped; after destroy the list methods cannot be used.
    try {
      reset();
    } catch (Exception e) {
    }
    try {
      super.destroy();
    } catch (Exception e) {
    }
    savedPosition = null;
    listeners2 = null;
  }

  public boolean isAlive() {
    return archetype != null;
  }

  public BlipArchetype getArchetype() {
    return archetype;
  }

  public int getTypeId() {
    // With an entity this returns its getElapsedInt value, otherwise 0; with skipChecks set it
    // returns 1 or 0 for entity presence instead.
    int present = hasEntity() ? 1 : 0;
    if (!Blip.skipChecks) {
      if (present != 0) {
        return getEntity().getElapsedInt();
      }
      present = 0;
    }
    return present;
  }

  public boolean isExpired() {
    // Without skipChecks this is true when at least one definition is held; with skipChecks it is
    // true when the list is empty.
    boolean empty = listeners2.isEmpty();
    if (!Blip.skipChecks) {
      empty = !empty;
    }
    return empty;
  }

  public void addListener(EntityDefinition d1) {
    listeners2.add(d1);
  }

  public Iterator getChildren() {
    return listeners2.iterator();
  }

  public int getChildCount() {
    return listeners2.size();
  }

  protected void onIterationEnd() {
    listeners2.clear();
  }

  /**
   * No entity gives false; otherwise the answer is the state component's isActive. With skipChecks
   * set it reduces to hasEntity.
   */
  public boolean isStatic() {
    boolean skip = Blip.skipChecks;
    boolean present = hasEntity();
    if (!skip) {
      if (!present) {
        boolean result = false;
        return result;
      }
      present = getStateMachine().isActive();
    }
    if (!skip) {
      return present;
    }
    if (present) {
      return true;
    }
    present = false;
    return present;
  }

  /**
   * Returns null when no entity is attached, so callers must check before using the result.
   */
  public LocalStateManager getStateMachine() {
    if (!Blip.skipChecks) {
      if (!hasEntity()) {
        return null;
      }
    }
    return getEntity().getStateComponent();
  }

  /**
   * newEntity must not be null. The field is set first because the following steps read it, and
   * the archetype is taken last, so isAlive turns true only once attach has finished.
   */
  public void attach(Entity newEntity) {
    entity = newEntity;
    entity.addListener(this);
    setBlipId(entity.getSerial());
    motion.copyLimits(entity);
    archetype = entity.getBlipArchetype();
  }

  /**
   * With an entity and no skipChecks there are three outcomes. If canBeActivated holds and b1
   * contains this blip's priority, refreshAll runs. If it holds but b1 does not contain it,
   * onRemoved nudges the body off the entity's position. If canBeActivated is false,
   * DEFAULT_MOTION steps the body. getPriority is only reached after canBeActivated has confirmed
   * isInvulnerable, so its exception is not raised here.
   */
  public void consume(WeakBlipRef b1) throws Exception {
    boolean skip = Blip.skipChecks;
    super.consume(b1);
    boolean present = hasEntity();
    if (!skip) {
      if (!present) {
        return;
      }
      present = canBeActivated();
    }
    if (!skip) {
      if (present) {
        present = b1.containsBlip(getPriority());
        if (!skip) {
          if (present) {
            refreshAll();
            return;
          }
          // canBeActivated is evaluated again here; if it now reports false, the block below falls
          // through to the motion step.
          present = canBeActivated();
        }
      } else {
        present = canBeActivated();
      }
    }
    block: {
      if (!skip) {
        if (!present) {
          break block;
        }
        present = b1.containsBlip(getPriority());
      }
      if (!present) {
        onRemoved();
        return;
      }
    }
    // A failing step is printed and not rethrown, so consume still returns normally.
    try {
      DEFAULT_MOTION.step(motion);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only when the entity exists, isLocked holds and canRespawn holds.
   */
  public boolean canBeActivated() {
    boolean skip = Blip.skipChecks;
    boolean ok = isInvulnerable();
    if (!skip) {
      if (!ok) {
        return false;
      }
      ok = hasEntity();
    }
    if (!skip) {
      if (!ok) {
        return false;
      }
      ok = getEntity().canRespawn();
    }
    return ok;
  }

  public void setLocked(boolean z) {
    locked = z;
  }

  public void onFlagChanged(boolean z) {
    active2 = z;
  }

  public void onTransmitted() {
    visible = false;
    active2 = false;
  }

  public void requestUpdate() {
    refreshAll();
  }

  public void onPrepare() {
    setPending(true);
    refreshAll();
  }

  /**
   * Settled means the body's position, velocity and acceleration all equal the entity's. Without
   * an entity only canBeHit can fail, so a detached blip is settled exactly when its charge is 0
   * or less: charge 3 gives false and charge 0 gives true.
   */
  public boolean isSettled() {
    boolean skip = Blip.skipChecks;
    boolean ok = canBeHit();
    if (!skip) {
      if (!ok) {
        boolean settled = false;
        return settled;
      }
      ok = canInteract();
    }
    if (!skip) {
      if (!ok) {
        boolean settled = false;
        return settled;
      }
      ok = canBeDamaged();
    }
    if (!skip) return ok;
    if (ok) {
      return true;
    }
    ok = false;
    return ok;
  }

  /**
   * Without an entity the answer falls back to the charge and is true when getCharge() is 0 or
   * negative. With skipChecks set, only entity presence is returned.
   */
  public boolean canBeHit() {
    boolean skip = Blip.skipChecks;
    boolean present = hasEntity();
    if (!skip) {
      if (!present) {
        byte charge = getCharge();
        if (!skip) {
          charge = charge <= 0 ? (byte) 1 : (byte) 0;
        }
        return charge != 0;
      }
      present = motion.getPosition().equals(getEntity().getPosition());
    }
    boolean result = present;
    return result;
  }

  public boolean canInteract() {
    boolean present = hasEntity();
    if (!Blip.skipChecks) {
      if (!present) {
        return true;
      }
      present = motion.getVelocity().equals(getEntity().getVelocity());
    }
    return present;
  }

  /**
   * Same pattern as canInteract, but for acceleration; refreshBounds is the method that brings the
   * two values into agreement.
   */
  public boolean canBeDamaged() {
    boolean present = hasEntity();
    if (!Blip.skipChecks) {
      if (!present) {
        return true;
      }
      present = motion.getAcceleration().equals(getEntity().getAcceleration());
    }
    return present;
  }

  /**
   * Logs the entity's and the body's acceleration x and y side by side, first raw and then through
   * Coords.round, and then flushes the log.
   */
  private void logPositionDebug() {
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble("")).append(getEntity().getAcceleration().getLocation().getX()).toString());
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble("")).append(motion.getAcceleration().getLocation().getX()).toString());
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble("")).append(getEntity().getAcceleration().getLocation().getY()).toString());
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble("")).append(motion.getAcceleration().getLocation().getY()).toString());
    Logger.writeNewLine();
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble(""))
        .append(Coords.round(getEntity().getAcceleration().getLocation().getX()))
        .toString());
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble(""))
        .append(Coords.round(motion.getAcceleration().getLocation().getX()))
        .toString());
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble(""))
        .append(Coords.round(getEntity().getAcceleration().getLocation().getY()))
        .toString());
    Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble(""))
        .append(Coords.round(motion.getAcceleration().getLocation().getY()))
        .toString());
    Logger.writeNewLine();
    Logger.flushLog();
  }

  /**
   * Shifts a copy of the entity's position by 1 on both axes and by 0.01 in azimuth, so the body
   * no longer matches and canBeHit reports false until the position is copied back. For example,
   * location (10, 20) at azimuth 1.5 becomes (11, 21) at 1.51. An entity must be attached.
   */
  public void onRemoved() {
    IPosition position = getEntity().getPosition().copy();
    Coords coords = position.getLocation().copy();
    coords.add(new CoordsDouble(1L, 1L));
    position.setLocation(coords);
    position.setAzimuth(position.getAzimuth() + 0.01);
    motion.setPosition(position);
  }

  /**
   * Without skipChecks, the entity's position is copied into the body unless there is no entity,
   * or the blip is out of motion with a positive charge. For example, charge 2 with alive false
   * returns early, while charge 0 still copies.
   */
  public void refreshShape() {
    boolean skip = Blip.skipChecks;
    int moving = isInMotion() ? 1 : 0;
    block: {
      if (!skip) {
        if (moving == 0) {
          moving = getCharge();
          if (skip) break block;
          if (moving > 0) {
            return;
          }
        }
        if (!skip) {
          moving = hasEntity() ? 1 : 0;
        } else {
          motion.setPosition(getEntity().getPosition());
          return;
        }
      }
    }
    if (moving == 0) {
      return;
    }
    motion.setPosition(getEntity().getPosition());
  }

  /**
   * Copies the entity's velocity into the body; this is the value canInteract compares.
   */
  public void refreshGraphics() {
    if (!Blip.skipChecks) {
      if (!hasEntity()) {
        return;
      }
    }
    motion.setVelocity(getEntity().getVelocity());
  }

  public void refreshBounds() {
    if (!Blip.skipChecks) {
      if (!hasEntity()) {
        return;
      }
    }
    motion.setAcceleration(getEntity().getAcceleration());
  }

  /**
   * Without skipChecks and with an entity, this is true when the blip is not in motion or is not
   * settled; only a blip that is both in motion and settled gives false. No entity gives false.
   */
  public boolean isEnabled() {
    boolean skip = Blip.skipChecks;
    boolean present = hasEntity();
    if (!skip) {
      if (!present) {
        return false;
      }
      present = isSettled();
    }
    if (!skip) {
      present = !present;
    }
    boolean notSettled = present;
    boolean moving = isInMotion();
    if (!skip) {
      if (moving) {
        moving = notSettled;
        if (!skip) {
          if (!moving) {
            moving = false;
          } else {
            moving = true;
          }
        }
      } else {
        moving = true;
      }
    }
    boolean enabled = moving;
    return enabled;
  }

  public double getMass() {
    return getEntity().getAltitude();
  }

  public boolean isVisible() {
    boolean present = hasEntity();
    if (!Blip.skipChecks) {
      if (!present) {
        present = false;
      } else {
        return getEntity().canTrimVelocity();
      }
    }
    return present;
  }

  public double getWidth() {
    return getEntity().getAzimuth2();
  }

  public double getHeight() {
    return Coords.trimAngle(getEntity().getAzimuth2() + getEntity().getVelocityAngle());
  }

  public boolean isSolid() {
    return visible;
  }

  /**
   * The registry's event is discarded, and null and non-null results end the same way; an
   * Exception is logged rather than thrown.
   */
  public void onEntityAdded(CodedEntity coded) {
    BlipEventFactoryRegistry registry = BlipEventFactoryRegistry.getInstance();
    try {
      if (registry.createEvent(coded) != null) {
        return;
      }
    } catch (Exception e) {
      Logger.logThrowable(e);
    }
    return;
  }

  public void onDefinitionLoaded(EntityDefinition d1) {
    addListener(d1);
  }

  public void setImage(RenderLayer layer) {
  }

  /**
   * Activation deactivates at once: it unregisters from the entity, clears alive and zeroes the
   * charge.
   */
  public void onActivate() {
    deactivateAndRemove();
  }

  public void onDeactivate() {
  }

  /**
   * Only the first call returns true and clears the flag, and later calls return false; with
   * skipChecks set it reports the flag without clearing it.
   */
  public boolean takePending() {
    boolean available = pendingAvailable;
    if (!Blip.skipChecks) {
      if (available) {
        pendingAvailable = false;
        return true;
      }
      available = false;
    }
    return available;
  }

  public void deactivateAndRemove() {
    if (!Blip.skipChecks) {
      if (hasEntity()) {
        getEntity().removeListener(this);
      }
      alive = false;
    }
    // Zeroing the charge makes isInMotion false; this runs even when skipChecks skips the listener
    // removal.
    setCharge((byte) 0);
  }

  /**
   * Without skipChecks this is true when the charge is nonzero and alive is set; with skipChecks
   * it is the low bit of the charge, so charge 3 gives true and charge 2 gives false.
   */
  public boolean isInMotion() {
    boolean skip = Blip.skipChecks;
    int charge = getCharge();
    if (!skip) {
      if (charge == 0) {
        int flags = 0;
        return (flags & 1) != 0;
      }
      charge = alive ? 1 : 0;
    }
    if (skip) return (charge & 1) != 0;
    if (charge != 0) {
      return true;
    }
    charge = 0;
    return (charge & 1) != 0;
  }

  /**
   * Both the entity and savedPosition must be set; BlipView reads the result for its y value and
   * offset.
   */
  protected void saveLocation() {
    savedPosition.copy(getEntity().getPosition());
  }

  /**
   * This and the next three accessors return the shared Position.IMMUTABLE_ORIGIN when detached;
   * otherwise they return the entity's position, previous position, velocity or acceleration.
   */
  public IPosition getPrimaryPosition() {
    Entity current = getEntity();
    if (!Blip.skipChecks) {
      if (current == null) {
        return Position.IMMUTABLE_ORIGIN;
      }
      current = getEntity();
    }
    return current.getPosition();
  }

  public IPosition getPosition() {
    Entity current = getEntity();
    if (!Blip.skipChecks) {
      if (current == null) {
        return Position.IMMUTABLE_ORIGIN;
      }
      current = getEntity();
    }
    return current.getPreviousPosition();
  }

  public IPosition getSecondaryPosition() {
    Entity current = getEntity();
    if (!Blip.skipChecks) {
      if (current == null) {
        return Position.IMMUTABLE_ORIGIN;
      }
      current = getEntity();
    }
    return current.getVelocity();
  }

  public IPosition getTertiaryPosition() {
    Entity current = getEntity();
    if (!Blip.skipChecks) {
      if (current == null) {
        return Position.IMMUTABLE_ORIGIN;
      }
      current = getEntity();
    }
    return current.getAcceleration();
  }

  public Coords getCoords() {
    return getEntity().getPosition2();
  }

  public RenderLayer getImage() {
    return getEntity().getImage();
  }

  public RenderLayer getAltImage() {
    return getEntity().getDefaultImage();
  }

  public void onEnter() {
    setVisible(true);
  }

  public void setVisible(boolean z) {
    visible = z;
  }

  /**
   * A new view is built on every call and holds this blip, so it reads live values rather than a
   * snapshot.
   */
  public RenderEntity getFrame(int frame) {
    BlipView view = new BlipView(this);
    view.setLayer(frame);
    return view;
  }

  /**
   * Null gives false; otherwise the two entities are compared with equals, which requires this
   * blip to be attached.
   */
  public boolean isSameBlip(Blip3 other) {
    Blip3 self = other;
    if (!Blip.skipChecks) {
      if (self == null) {
        return false;
      }
      self = this;
    }
    return self.getEntity().equals(other.getEntity());
  }

  public boolean isInvulnerable() {
    boolean present = hasEntity();
    if (!Blip.skipChecks) {
      if (!present) {
        return false;
      }
      present = getEntity().isLocked();
    }
    return present;
  }

  /**
   * Throws unless isInvulnerable holds; the source serial is cast to short, so only its low 16
   * bits survive, and serial 70000 yields 4464.
   */
  public short getPriority() {
    int value = isInvulnerable() ? 1 : 0;
    if (!Blip.skipChecks) {
      if (value == 0) {
        throw new RuntimeException(unscramble(""));
      }
      value = (short) getEntity().getSource().getSerial();
    }
    return (short) value;
  }

  public boolean hasEntity() {
    return entity != null;
  }

  protected Entity getEntity() {
    return entity;
  }

  protected int getState() {
    return 0;
  }

  protected MotionProperties getMotionModel() {
    return getEntity();
  }

  /**
   * Gives BlipView package-level access to the private saved position.
   */
  static IPosition getSavedPosition(Blip3 blip) {
    return blip.savedPosition;
  }

  // Decodes an encoded string literal with a rotating five-value XOR key.
  private static String unscramble(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int i = 0;
    int flag = length == 1 ? 0 : 1;
    // flag alternates between the bounds check and a single XOR step, so each character is changed
    // exactly once, in order.
    while (true) {
      if (flag != 0) {
        if (i < length) {
          flag = 0;
        } else {
          return new String(chars);
        }
      } else {
        char[] work = chars;
        int j = i;
        while (true) {
          int key;
          switch (i % 5) {
            case 0:
              key = 65;
              break;
            case 1:
              key = 104;
              break;
            case 2:
              key = 72;
              break;
            case 3:
              key = 108;
              break;
            default:
              key = 29;
              break;
          }
          work[j] = (char) (work[j] ^ key);
          i++;
          if (length != 0) {
            flag = 1;
            break;
          }
          work = chars;
          j = length;
        }
      }
    }
  }

}
