package quaronia.plugin;

import JSci.physics.SpinningParticle2D;

import quaronia.computer.VehicleComputer;
import quaronia.vehicle.ModuleGroupComparator;
import quaronia.vehicle.module.ModuleGroup;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.TreeSet;

import obrolia.coords.IPosition;

/**
 * Base Driver class to control plugins over the base computer
 * and control the robot during execution.
 */

public abstract class Driver {
   private WeakReference computerRef;

   /**
    * Set up a driver interface
    */
   public Driver() { }

   /**
    * Get the key for this driver
    * @return The key for this driver
    */
   public abstract DriverKey getDriverKey();

   /**
    * Set up an empty init
    */
   public void init() { }

   /**
    * Set the computer calling this driver
    * @param computer The computer to set
    */
   public final void setComputer(VehicleComputer computer) {
      computerRef = new WeakReference(computer);
   }

   /**
    * The computer (or API) that is controlling the drivers
    * @return the vehicle computer controlling the driver
    */
   private VehicleComputer getComputer() {
      return (VehicleComputer)computerRef.get();
   }

   /**
    * Set the Azimuth of the robot to this angle 
    * @param azimuth The azimuth to set the robot to
    */
   protected void forceAzimuth(double azimuth) {
      getComputer().setAzimuth(azimuth);
   }

   /**
    * Cancel Angular velocity to stop rotating
    */
   protected void haltAngularVelocity() {
      getComputer().stopRotation();
   }

   /**
    * return The mass of the robot (how heavy it is or how much it weighs)
    * @return The mass of the robot
    */
   public double getMass() {
      return getComputer().getMass();
   }

   /**
    * Get information about module groups 
    * @param id The id of the group
    * @return The module group 
    */
   public ModuleGroup getModuleGroup(String id) {
      return getComputer().getModuleGroup(id);
   }

   /**
    * Get information about the vehicle's body
    * @return The body
    */
   public SpinningParticle2D getBody() {
      return getComputer().getPhysicsBody();
   }

   /**
    * Get information about the vehicle's position
    * @return The position
    */
   public IPosition getPosition() {
      return getComputer().getPosition();
   }

   /**
    * Get information about the vehicle's velocity
    * @return the velocity
    */
   public IPosition getVelocity() {
      return getComputer().getVelocity();
   }

   /**
    * Adds a listener to listen for state updates 
    * @param listener The class handling updates
    */
   public void addUpdateListener(UpdateListener listener) {
         getComputer().addUpdateListener(listener);
   }
   
   /**
    * Expectations of the plugin group / module setup
    */
   public Set getExpectedGroupSet(boolean single) {
      return new TreeSet(new ModuleGroupComparator());
   }
}
