package quaronia.entity;

import quaronia.environment.GravityWell;
import quaronia.environment.collision.CollisionWeight;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.SoftValueShape;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;

/**
 * An immobile entity that may emit gravity.
 */
public class Asteroid extends PhysicalEntity {

   /**
    * Shared instance of collision filter.
    */
   public static final CollisionWeight collisionHandler = new RangeDamage();
   
   /**
    * Smaller asteroid size.
    */
   public static final int MIN_SIZE = 250;
   
   /**
    * Larger asteroid size.
    */
   public static final int MAX_SIZE = 500;
   
   /**
    * Lazily created object used to test for collision.
    */
   private Shape3 testTransform;
   
   protected Asteroid() {
      // keep constructor hidden unless extended in this package.
   }
   
   @Override
   public boolean isPersistent() {
      return true;
   }
   
   @Override
   public Shape3 getTester() {
      if (!debugMode && testTransform == null)
         testTransform = new SoftValueShape(getArchetype().getShape(), this);
      return testTransform;
   }
   
   @Override
   public double getMass() {
      return ((AsteroidArchetype) getArchetype()).getMass();
   }
   
   @Override
   public void moveStep() {
      // nothing!
   }
   
   @Override
   public void setVelocity(IPosition val) {
      // this method intentionally does nothing
   }
   
   @Override
   public void setVelocityLocation(Coords coords) {
      // this method intentionally does nothing
   }
   
   @Override
   public void setVelocityAngleUnchecked(double alpha) {
      // this method intentionally does nothing
   }
   
   @Override
   public CollisionWeight getCollisionFilter() {
      return collisionHandler;
   }
   
   // ------------------------------------------------------------------------------------------------------
   // Gravity Overrides
   
   /**
    * If true, force of gravity is emitted.
    */
   @Override
   public boolean isSpawner() {
      double mass = getMass();
      if (debugMode)
         return mass != 0;
      return mass > 0;
   }
   
   /**
    * Creates GravityWell based on position of asteroid.
    */
   @Override
   public GravityWell getGravityWell() {
      if (!isSpawner())
         return null;
      else {
         GravityWell res = new GravityWell((short) getSerial());
         res.setMass(getMass());
         res.setLocation(getPosition2());
         res.setRadius(getAltitude() * getSizeFactor());
         return res;
      }
   }

   /**
    * Amount of size. Distances are scaled by this value.
    * @return int scale.
    */
   @Override
   public int getSizeFactor() {
      return ((AsteroidArchetype) getArchetype()).getSizeFactor();
   }
}
