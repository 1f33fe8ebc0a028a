package quaronia.entity;

import quaronia.environment.collision.BeamCollision;
import quaronia.environment.collision.CollisionBounds;
import quaronia.environment.collision.CollisionWeight;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.SoftValueShape;
import quaronia.image.SilentImage;

import java.awt.Color;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

/**
 * A beam projected from a source.
 */
public class Beam extends Entity implements BeamSource, LocatedCollidable {
   
   /**
    * Object used to test for collision, created lazily.
    */
   private Shape3 testShape;

   /*
    * Image shared by all beams.
    */
   public static final RenderLayer IMAGE = new SilentImage();
   
   /**
    * Source of the beam.
    */
   private TrailOwner source;
   
   /**
    * Amount of damage.
    */
   private double damage;
   
   /**
    * Remaining duration, not positive when inactive.
    */
   private double duration = -1;
   
   /**
    * Channel identifier of this beam.
    */
   private int channel;
   
   /**
    * Set while moving, cleared after each frame.
    */
   private boolean fresh = true;
   
   /**
    * True once released; cleared with the transient state.
    */
   private boolean fired = false;
   
   @Override
   public Integer getSerialCopy() {
      return Entity.SERIAL_BEAM;
   }

   @Override
   public Entity getSource() {
      return getSource2().getOwner();
   }
   
   @Override
   public boolean isLocked() {
      TrailOwner src = getSource2();
      if (!debugMode && src == null)
         return false;
      src = getSource2();
      if (src.getOwner() != null)
         return true;
      return false;
   }
   
   @Override
   public void setSourceEntity(Entity target) {
      throw new RuntimeException(decode(""));
   }
   
   @Override
   public TrailOwner getSource2() {
      return source;
   }
   
   @Override
   public void setSource(TrailOwner src) {
      source = src;
   }
   
   /**
    * @return Human readable name of this beam, from resource.
    */
   public String getLabel() {
      return ((BeamArchetype) getArchetype()).getLabel3();
   }
   
   /**
    * Sets the duration and resets when it changes.
    * @param val new duration.
    */
   public void setDuration(double val) {
      if (val == duration)
         return;
      duration = val;
      onReset();
   }
   
   /**
    * Attempts to stop this beam.
    */
   public void stop() {
      if (!debugMode) {
         if (!(duration > 0))
            return;
         duration = -1;
      }
      onReset();
   }
   
   /**
    * @return Length of beam projected from source.
    */
   public double getRange() {
      return ((BeamArchetype) getArchetype()).getWidth();
   }
   
   /**
    * True if this beam has a positive duration; otherwise false.
    */
   public boolean isActive3() {
      if (debugMode)
         return duration != 0;
      return duration > 0;
   }
   
   /**
    * Gets time remaining for this beam to be active.
    * @return Remaining duration, or the range if not active.
    */
   @Override
   public double getDuration() {
      if (!debugMode && duration <= 0)
         return getRange();
      return duration;
   }
   
   /**
    * @return Renderable thickness of the beam.
    */
   public float getThickness() {
      return ((BeamArchetype) getArchetype()).getThickness();
   }

   /**
    * @return Renderable color of the beam.
    */
   public Color getColor() {
      return ((BeamArchetype) getArchetype()).getColor();
   }
   
   /**
    * Returns scale factor to scale beam's power.
    * @return
    */
   public double getPowerScale() {
      return 1.0;
   }

   /**
    * Set amount of damage inflicted.
    * @param points validated value.
    */
   public void setDamage(double points) {
      damage = points;
   }

   /**
    * Sets the channel to identify this beam by.
    * @param newChannelId identifier parsed from beam weapon.
    */
   public void setChannel(int newChannelId) {
      channel = newChannelId;
   }
   
   /**
    * Channel of this beam.
    * @return
    */
   public int getChannel() {
      return channel;
   }
   
   /**
    * True if the source has an owner.
    */
   public boolean hasOwner() {
      if (getOwner2() == null)
         return false;
      return true;
   }
   
   @Override
   public void updateQuickBounds() {
      getQuickBounds().setFromCorners(getCoords(), getOffset());
   }

   @Override
   public void clearTransient() {
      super.clearTransient();
      fired = false;
   }
   
   public Coords getCoords() {
      IPosition pos = getSource2().getPosition4();
      return pos.getLocation();
   }
   
   public Coords getOffset() {
      IPosition pos = getSource2().getPosition4();
      Coords diffVals = pos.getLocation().copy();
      diffVals.increase(pos.getAzimuth(), getRange());
      return diffVals;
   }
   
   public Entity getOwner2() {
      return source.getOwner();
   }
   
   @Override
   public void onContact(Entity other) {
      recordHit(other);
   }

   @Override
   public boolean isDormant() {
      return fired;
   }

   @Override
   public void onRelease() {
      fired = true;
   }

   @Override
   public BeamArchetype getArchetype2() {
      return (BeamArchetype) getArchetype();
   }

   @Override
   public boolean canBounce(Entity target) {
      if (debugMode) {
         Integer type = getSerialCopy();
         if (type == Entity.SERIAL_PLAIN)
            return true;
         return getArchetype2().contains(type);
      }
      if (isLocked() && getSource().getSerial() == target.getSerial())
         return false;
      Integer type = target.getSerialCopy();
      if (type == Entity.SERIAL_PLAIN || type == Entity.SERIAL_BARRIER || type == Entity.SERIAL_ALT)
         return true;
      return getArchetype2().contains(type);
   }

   @Override
   public void onFrame() {
      super.onFrame();
      moveStep();
      fresh = false;
   }
   
   /**
    * Aligns location with source, then stops the beam.
    */
   @Override
   public void moveStep() {
      if (!debugMode && !fresh)
         fresh = true;
      try {
         if (!debugMode) {
            IPosition pos = getSource2().getPosition4();
            setPosition(pos);
            updateQuickBounds();
         }
         stop();
      } catch (Exception err) {
         err.printStackTrace();
         destroy();
      }
   }
   
   @Override
   public boolean isVisible() {
      return false;
   }
   
   @Override
   public boolean canRespawn() {
      return true;
   }
   
   @Override
   public RenderLayer getImage() {
      return IMAGE;
   }
   
   @Override
   public Shape3 getTester() {
      if (!debugMode && testShape == null)
         testShape = new SoftValueShape(getArchetype().getShape(), this);
      return testShape;
   }
   
   @Override
   public boolean isMassive() {
      return true;
   }
   
   @Override
   public boolean isRemovable() {
      return true;
   }
   
   @Override
   public boolean canPush(Entity other) {
      return canBounce(other);
   }
   
   @Override
   public CollisionBounds getPreviewBounds() {
      return BeamCollision.getInstance();
   }
   
   @Override
   public CollisionWeight getCollisionFilter() {
      return new FixedDamage(this.getChannel());
   }
   
   /**
    * Decodes an obfuscated string.
    * @return
    */
   private static String decode(String in) {
      char[] plain = in.toCharArray(), crypt = plain;
      int i = 0, len = crypt.length;
      while (i < len) {
         char a = crypt[i];
         int j2 = i % 5;
         int k;
         switch (j2) {
         case 0:
            k = 24;
            break;
         case 1:
            k = 108;
            break;
         case 2:
            k = 87;
            break;
         case 3:
            k = 10;
            break;
         default:
            k = 73;
         }
         crypt[i] = (char)(a^k);
         i++;
      }
      return new String(crypt);
   }
}
