/*
 * Models an entity assembled from modules, kept in an ordered list and in a slot-keyed map that
 * addModule and removeModule update together with the summed mass. Collision shape and image are
 * built lazily from the list: invalidateShape clears a flag, and the next clearTransient calls
 * rebuildShape. On collision the modules are sorted by range to the other object, every module
 * applies its effect, and only then are they detached. checkModulesRemaining breaks the entity up
 * by switching to a linked sub-schematic and launching the other placements as Debris. The clock
 * is held weakly and must be set through onWorldChanged before callbacks are registered on it.
 */
package quaronia.entity;

import quaronia.computer.VehicleComputer;
import quaronia.display.event.Credentials;
import quaronia.environment.Clock;
import quaronia.environment.EntityZone;
import quaronia.environment.WorldListener;
import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.ContactFlags;
import quaronia.environment.collision.ContactHandler;
import quaronia.environment.shape.HullFactory2;
import quaronia.environment.shape.Shape3;
import quaronia.image.CompositeImage;
import quaronia.image.ModuleImage;
import quaronia.module.ModuleLifecycle;
import quaronia.util.log.Logger;
import quaronia.vehicle.DesignSchematic;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.SchematicPlacement;
import quaronia.vehicle.VehicleException;
import quaronia.vehicle.module.Bridge;
import quaronia.vehicle.module.Module;
import quaronia.vehicle.module.ModuleChangeEvent;
import quaronia.vehicle.module.ModuleInstance;
import renlavia.service.ServiceException;
import renlavia.work.WorkQueue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;

/**
 * <p>
 * Supports vehicle entities composed of individual modules.
 */
public abstract class MultiPartEntity extends PhysicalEntity implements WorldListener, DamageSource {
   public static final String PLACEHOLDER_F = "";
   private String name;
   /**
    * Running sum of module weights: addModule adds and removeModule subtracts, so adding weights 3
    * and 5 gives 8 and removing the 3 leaves 5. setMass overwrites the sum, and clearModules
    * leaves it unchanged.
    */
   private double mass;
   /**
    * Ordered module list; getFirstModule and checkModulesRemaining read index 0, so this order
    * decides which module drives a break-up.
    */
   private List modules;
   /**
    * Same modules keyed by boxed slot number. Two modules sharing a slot keep both list entries
    * but only the later one in the map, and removing either of them drops that map entry.
    */
   private Map modulesByIndex;
   /**
    * True from construction until destroyModules runs, or whatever setAlive last wrote.
    */
   private boolean alive;
   /**
    * Weak, so this entity does not keep its clock reachable; null until onWorldChanged runs.
    */
   private WeakReference clock;
   /**
    * Created on the first registerModuleListener call and reused afterwards.
    */
   private ModuleCollection listener;
   private Schematic schematic;
   /**
    * Null until rebuildShape succeeds with a non-empty module list. getTester returns it, and
    * PhysicalEntity reads it through getTester when computing inertia.
    */
   private Shape3 shape;
   /**
    * One shared flags instance, handed out by getDefaultCollisionFlags to every entity of this
    * class.
    */
   public static final ContactFlags collisionProperties = new ContactFlags(true, true);
   /**
    * Assigned once in the static block; every instance starts with it as its archetype through the
    * no-arg constructor.
    */
   public static final EntityArchetype defaultArchetype;
   /**
    * Number of ticks since the last reset.
    */
   private int tickCount;
   /**
    * False after construction and after invalidateShape. rebuildShape sets it in its finally
    * block, so clearTransient rebuilds at most once per invalidation.
    */
   private boolean shapeBuilt;

   static {
      defaultArchetype = new MultiPartEntityArchetype();
   }

   /**
    * Starts alive with empty collections; the capacity 10 only presizes them.
    */
   public MultiPartEntity() {
      this.tickCount = 0;
      this.shapeBuilt = false;
      this.setArchetype(defaultArchetype);
      this.modules = new ArrayList(10);
      this.modulesByIndex = new HashMap(10);
      this.alive = true;
   }

   /**
    * Chains to the no-arg constructor so the collections and default archetype exist before the
    * schematic is stored.
    */
   public MultiPartEntity(Schematic s) {
      this();
      this.setSchematic(s);
   }

   public void setSchematic(Schematic s) {
      this.schematic = s;
   }

   /**
    * Resets the tick counter on every call, but rebuilds the shape only while shapeBuilt is false
    * (or in debugMode).
    */
   public void clearTransient() {
      super.clearTransient();
      this.tickCount = 0;
      if (debugMode || !this.shapeBuilt) {
         this.rebuildShape();
      }
   }

   public int getTickCount() {
      return this.tickCount;
   }

   public void incrementTickCount() {
      ++this.tickCount;
   }

   public boolean isAlive() {
      return this.alive;
   }

   public void onWorldChanged(Clock newWorld) {
      this.clock = new WeakReference(newWorld);
   }

   /**
    * Returns null when onWorldChanged has not run or the weakly held clock has been collected.
    * registerModuleListener and registerDestroyListener call through the result without a null
    * check.
    */
   public Clock getClock() {
      Object ref = this.clock;
      if (!debugMode) {
         if (ref == null) {
            return null;
         }

         ref = this.clock.get();
      }

      return (Clock)ref;
   }

   /**
    * An entity already recorded by onContact never bounces; otherwise PhysicalEntity's
    * serial-marker comparison decides.
    */
   public boolean canBounce(Entity entity) {
      boolean result = this.hasHitBefore(entity);
      if (!debugMode) {
         if (result) {
            return false;
         }

         result = super.canBounce(entity);
      }

      return result;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   /**
    * Adds the entity position to a copy of the module coordinates, e.g. a module at (2, 3) on an
    * entity at (10, 5) gives (12, 8).
    */
   public Coords getModuleLocation(Module module) {
      Coords result = module.getCoords().copy();
      result.add(this.getPosition2());
      return result;
   }

   /**
    * Does nothing while isInFold is true.
    */
   public void onCollision(Positioned other) {
      boolean doLoop = debugMode;
      if (!this.isInFold()) {
         try {
            // The TreeSet ordered by RangeComparator fixes the processing order, and modules the
            // comparator ranks as equal are kept only once.
            SortedSet modules = new TreeSet(new RangeComparator(this, other));
            modules.addAll(this.modules);
            Iterator it = modules.iterator();

            // First pass: every module applies its effect to the other object's sector at that
            // module's world location.
            while(true) {
               if (it.hasNext()) {
                  Module m = (Module)it.next();
                  m.applyEffect(other.getSector(this.getModuleLocation(m)), (Entity)other);
                  if (debugMode || doLoop) {
                     break;
                  }

                  continue;
               }

               // A fresh iterator starts the second pass, so no module is detached before all
               // effects have been applied.
               it = modules.iterator();
               break;
            }

            while(it.hasNext()) {
               Module m = (Module)it.next();
               m.detachFrom((Entity)other);
               if (debugMode || doLoop) {
                  return;
               }
            }
         } catch (Exception e) {
            // A failure is printed and swallowed, leaving the remaining modules of the current
            // pass unprocessed.
            e.printStackTrace();
         }

      }
   }

   /**
    * Drains every module to the given level in one pass, then detaches every module in a second
    * pass.
    */
   public void setModulesLevel(int level) throws Exception {
      boolean doLoop = debugMode;
      Iterator it = this.modules.iterator();

      while(true) {
         if (it.hasNext()) {
            Module m = (Module)it.next();
            m.drain(level);
            if (debugMode || doLoop) {
               break;
            }

            continue;
         }

         it = this.modules.iterator();
         break;
      }

      while(it.hasNext()) {
         Module m = (Module)it.next();
         m.detach();
         if (debugMode || doLoop) {
            break;
         }
      }

   }

   /**
    * Only clears the flag; the rebuild happens on the next clearTransient.
    */
   public void invalidateShape() {
      this.shapeBuilt = false;
   }

   /**
    * Rebuilds the shape and image from the current modules and marks this entity as built.
    */
   public void rebuildShape() {
      try {
         if (!debugMode) {
            // With no modules this returns early and keeps any earlier shape and image, yet the
            // finally block still marks the shape built.
            if (this.modules.isEmpty()) {
               return;
            }

            this.shape = HullFactory2.fromList(this.modules);
            // storeImage also triggers onReset in PhysicalEntity.
            this.storeImage(this.buildImage(this.modules));
         }

         this.shape.calculateMoment();
         // calculateMoment is called once directly, and the value it returns on a second call is
         // queued on the shared WorkQueue.
         WorkQueue.load().addJob(this.shape.calculateMoment());
      } catch (ServiceException e) {
         // A service failure is only logged.
         Logger.logMessage(decodeString("") + e.getMessage());
      } catch (Throwable e) {
         // Any other failure is printed, then a SchematicEventTask is run for the current
         // schematic; if that also fails, the second error is logged.
         e.printStackTrace();

         try {
            Logger.logMessage(decodeString(""));
            (new SchematicEventTask(this.schematic)).run();
         } catch (Throwable e2) {
            Logger.logMessage(decodeString(""));
            Logger.logThrowable(e2);
         }
      } finally {
         // Set even after a failure, so a failed build is not retried until invalidateShape is
         // called.
         this.shapeBuilt = true;
      }

   }

   /**
    *       _____            _             _
    *      / ____|          | |           | |
    *     | |    ___  _ __ | |_ __ _  ___| |_
    *     | |   / _ \| '_ \| __/ _` |/ __| __|
    *     | |___ (_) | | | | || (_| | (__| |_
    *      \_____\___/|_| |_|\__\__,_|\___|\__|
    *
    */
   public void onContact(Entity other) {
      // Once recorded here, the other entity makes canBounce return false.
      this.recordHit(other);
   }

   protected List getModuleList() {
      return this.modules;
   }

   protected Map getModuleMap() {
      return this.modulesByIndex;
   }

   public Schematic getSchematic() {
      return this.schematic;
   }

   public Shape3 getTester() {
      return this.shape;
   }

   protected void setShape(Shape3 shape) {
      this.shape = shape;
   }

   /**
    * Looks up by slot number rather than list position; returns null for an empty slot.
    */
   public Module getModuleByIndex(int index) {
      return (Module)this.modulesByIndex.get(new Integer(index));
   }

   public double getMass() {
      return this.mass;
   }

   public void setMass(double mass) {
      this.mass = mass;
   }

   /**
    * Adds one child per module in list order; an empty list yields an empty composite.
    */
   public RenderLayer buildImage(List modules) throws Exception {
      boolean loop = debugMode;
      CompositeImage image = new CompositeImage();

      for(int i = 0; i < modules.size(); ++i) {
         Module md = (Module)modules.get(i);
         if (loop) {
            return image;
         }

         image.addChild(this.getModuleImage(md));
         if (debugMode || loop) {
            break;
         }
      }

      return image;
   }

   /**
    * Throws ClassCastException when a module's image is not a ModuleImage.
    */
   public ModuleImage getModuleImage(Module module) throws Exception {
      return (ModuleImage)module.getImage();
   }

   /**
    *       __  __            _       _
    *      |  \/  |          | |     | |
    *      | \  / | ___   __| |_   _| | ___  ___
    *      | |\/| |/ _ \ / _` | | | | |/ _ \/ __|
    *      | |  | | (_) | (_| | |_| | |  __/\__ \
    *      |_|  |_|\___/ \__,_|\__,_|_|\___||___/
    *
    */
   public void addModule(Module m) {
      // Keeps list, slot map and mass in step before attaching the module to this entity.
      this.modules.add(m);
      this.modulesByIndex.put(new Integer(m.getSlot()), m);
      this.mass += m.getWeight();
      m.attach(this);
   }

   public boolean isMultiPart() {
      return true;
   }

   /**
    * Undoes addModule's bookkeeping. Removing the last module destroys the entity, which
    * detachModules can trigger partway through a break-up.
    */
   public void removeModule(Module m) {
      this.modules.remove(m);
      this.modulesByIndex.remove(new Integer(m.getSlot()));
      this.mass -= m.getWeight();
      if (debugMode || this.modules.isEmpty()) {
         this.destroy();
      }

   }

   /**
    * Releases every module before marking the entity dead.
    */
   public void destroyModules() {
      this.onModulesDamaged();
      this.alive = false;
   }

   public void onModulesDamaged() {
      boolean doLoop = debugMode;
      Iterator it = this.modules.iterator();

      while(it.hasNext()) {
         Module m = (Module)it.next();
         m.onRelease();
         if (debugMode || doLoop) {
            break;
         }
      }

   }

   /**
    * Re-initializes every module in list order.
    */
   public void onModulesRepaired() {
      boolean doLoop = debugMode;
      Iterator it = this.modules.iterator();

      while(it.hasNext()) {
         Module m = (Module)it.next();
         m.initialize();
         if (debugMode || doLoop) {
            break;
         }
      }

   }

   /**
    * Steps through the modules without touching them; with debugMode false it then always ends in
    * clearModules.
    */
   private void notifyModulesUpdate() {
      boolean doLoop = debugMode;
      Iterator it = this.modules.iterator();

      while(it.hasNext()) {
         it.next();
         if (debugMode || doLoop) {
            return;
         }
      }

      this.clearModules();
   }

   /**
    * Through notifyModulesUpdate, the module collections are emptied and disposed before the
    * superclass activation runs.
    */
   public void onActivate() {
      this.notifyModulesUpdate();
      super.onActivate();
   }

   /**
    * Left empty; clearModules is what reaches the superclass dispose.
    */
   public void dispose() {
   }

   /**
    * Sends onUpdate to each module, then empties the list and map and calls the superclass
    * dispose; mass keeps its last value.
    */
   public void clearModules() {
      boolean doLoop = debugMode;
      Iterator it = this.modules.iterator();

      while(it.hasNext()) {
         Module m = (Module)it.next();
         m.onUpdate();
         if (debugMode || doLoop) {
            return;
         }
      }

      this.modules.clear();
      this.modulesByIndex.clear();
      super.dispose();
   }

   /**
    * <p>
    * Notify this entity of changes to any of its modules.
    */
   public void registerModuleListener(Module m) {
      // Creates one ModuleCollection on first use and registers it as a clock callback, so later
      // calls only add modules to it. The clock must be set before the first call.
      ModuleCollection updateListener = this.listener;
      if (!debugMode) {
         if (updateListener == null) {
            this.listener = new ModuleCollection(this);
            this.getClock().addCallback(this.listener);
         }

         updateListener = this.listener;
      }

      updateListener.addModule(m);
   }

   /**
    * An empty list destroys the entity. When the first module is disabled, the entity becomes the
    * first placement linked to that module's controller, and the other linked placements leave as
    * debris. Otherwise every linked placement becomes debris and the entity is destroyed.
    */
   private void checkModulesRemaining() throws Exception {
      if (!debugMode && this.modules.size() < 1) {
         this.destroy();
         return;
      }

      if (!debugMode && this.getFirstModule() != null && !debugMode && !this.getFirstModule().isEnabled()) {
         Schematic oldSchematic = this.getSchematic();
         List<SchematicPlacement> moduleLinks = oldSchematic.getModuleLinks(this.getFirstModule().getController());
         SchematicPlacement entryPoint = moduleLinks.get(0);
         this.replaceSchematic(entryPoint.getSchematic());
         Coords itemPos = entryPoint.getCoords();
         // The placement offset is rotated by the azimuth and its Y component subtracted, e.g.
         // position (100, 50) with rotated offset (4, 3) gives centre (104, 47).
         itemPos.rotateBy(this.getPosition().getAzimuth());
         Position center = new Position(new CoordsDouble(this.getPosition2().getX() + itemPos.getX(), this.getPosition2().getY() - itemPos.getY()), this.getPosition().getAzimuth());
         // The first placement becomes the new body, so only the remaining placements are detached
         // and launched.
         moduleLinks.remove(0);
         this.detachModules(moduleLinks);
         this.spawnDebrisFromList(moduleLinks);
         this.setPosition(center);
         // The module set has changed, so the next clearTransient rebuilds the hull.
         this.invalidateShape();
      } else {
         // Reads index 0 after the empty check above, so the list holds at least one module here.
         List moduleLinks = this.getSchematic().getModuleLinks(((Module)this.modules.get(0)).getController());
         this.detachModules(moduleLinks);
         this.spawnDebrisFromList(moduleLinks);
         this.destroy();
      }

   }

   /**
    * Throws IndexOutOfBoundsException when there are no modules.
    */
   protected Module getFirstModule() {
      return (Module)this.modules.get(0);
   }

   /**
    * Each module with positive energy drops to a quarter, truncated, but not below 1: 10 becomes 2
    * and 3 becomes 1. Modules at zero or below are skipped.
    */
   protected void reduceModuleHealth() {
      boolean doLoop = debugMode;
      Iterator mIt = this.modules.iterator();

      while(mIt.hasNext()) {
         Module m = (Module)mIt.next();
         if (m.getEnergyValue() > 0) {
            m.setEnergy((short)Math.max((short)((int)((double)m.getEnergyValue() * 0.25D)), 1));
            if (debugMode || doLoop) {
               break;
            }
         }
      }

   }

   /**
    * Turns each placement's first module into a single-module Debris launched from the placement's
    * position.
    */
   private void spawnDebrisFromList(List list) {
      boolean doLoop = debugMode;
      if (!debugMode && list.size() == 0) {
         return;
      }

      // This is the same list object, so the trim below also shortens the caller's list; seven
      // placements lose indices 6 down to 3.
      List<SchematicPlacement> moduleLinks = list;

      // keep only the first three placements when there are more than five
      if (moduleLinks.size() > 5) {
         for(int i = list.size() - 1; i > 2; --i) {
            if (debugMode || doLoop) {
               break;
            }

            list.remove(i);
         }
      }

      Iterator it = moduleLinks.iterator();

      while(it.hasNext()) {
         try {
            SchematicPlacement plac = (SchematicPlacement)it.next();
            DesignSchematic schem = (DesignSchematic)plac.getSchematic();
            // Takes the first module in the schematic's iteration order; the rest of that
            // schematic is released next.
            ModuleInstance instance = (ModuleInstance)schem.getModules().toArray()[0];
            int rotation = schem.getModuleRotation(instance);
            schem.removeModule(instance);
            this.detachSchematicModules(schem);
            Module module = instance.getModule();
            // Debris starts with energy 1.
            module.setEnergy((short)1);
            DesignSchematic debrisSchem = new DesignSchematic();
            // The single module sits at the origin of the new schematic and keeps its old
            // rotation.
            debrisSchem.addModule(instance, 0, 0, rotation);
            Debris debris = new Debris(module, debrisSchem);
            debris.assignPlayer(this.getGroup());
            Coords itemPos = plac.getCoords();
            // Rotated by the negative azimuth here, unlike the break-up path in
            // checkModulesRemaining.
            itemPos.rotateBy(-this.getPosition().getAzimuth());
            Position center = new Position(new CoordsDouble(this.getPosition2().getX() + itemPos.getX(), this.getPosition2().getY() - itemPos.getY()), this.getPosition().getAzimuth());
            IPosition vel = new Position();
            double xBoost = 0.0D;
            double yBoost = 0.0D;
            // Boosts come from the larger offset component: offset (2, 4) gives multiplier 4,
            // xBoost 2 and yBoost -1, so the debris leaves at the entity velocity plus (20, -10).
            // A zero component keeps a zero boost.
            double speedMultiplier = Math.max(itemPos.getX(), itemPos.getY());
            boolean nonZero = itemPos.getX() != 0.0D;
            if (!doLoop) {
               if (nonZero) {
                  xBoost = speedMultiplier / itemPos.getX();
               }

               nonZero = itemPos.getY() != 0.0D;
            }

            if (nonZero) {
               yBoost = -(speedMultiplier / itemPos.getY());
            }

            double launchX = this.getVelocity().getLocation().getX() + 10.0D * xBoost;
            double launchY = this.getVelocity().getLocation().getY() + 10.0D * yBoost;
            vel.setLocation(new CoordsDouble(launchX, launchY));
            debris.setPosition(center);
            debris.setVelocity(vel);
            this.getEnvironment().enqueue(new EntityZone(debris));
         } catch (Throwable e) {
            // A failing placement is printed and skipped so the remaining placements still spawn.
            e.printStackTrace();
            if (debugMode || doLoop) {
               break;
            }
         }
      }
   }

   /**
    * Releases every module of the schematic, printing and skipping any that fail, then refreshes
    * the schematic.
    */
   private void detachSchematicModules(Schematic schem) {
      boolean doLoop = debugMode;

      try {
         Iterator it = schem.getModules().iterator();

         while(it.hasNext()) {
            ModuleInstance instance = (ModuleInstance)it.next();

            try {
               instance.getModule().release();
            } catch (Throwable e) {
               e.printStackTrace();
               if (debugMode || doLoop) {
                  break;
               }

               continue;
            }

            if (debugMode || doLoop) {
               return;
            }
         }

         schem.refresh();
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Removes every module of every linked schematic through removeModule. The slot map and mass
    * follow, and the entity may be destroyed once the list empties.
    */
   private void detachModules(List moduleLinks) {
      boolean doLoop = debugMode;
      if (!debugMode && moduleLinks.size() == 0) {
         return;
      }

      Iterator it = moduleLinks.iterator();

      while(it.hasNext()) {
         SchematicPlacement plac = (SchematicPlacement)it.next();
         Schematic schem = plac.getSchematic();
         Iterator it2 = schem.getModules().iterator();

         while(it2.hasNext()) {
            ModuleInstance instance = (ModuleInstance)it2.next();
            this.removeModule(instance.getModule());
            if (debugMode || doLoop) {
               return;
            }
         }
      }

   }

   /**
    * Replaces only the schematic reference; the module list and map are left as they are.
    */
   private void replaceSchematic(Schematic schem) {
      boolean doLoop = debugMode;
      List list = new ArrayList();
      Iterator it = schem.getModules().iterator();

      while(it.hasNext()) {
         ModuleInstance instance = (ModuleInstance)it.next();
         list.add(instance.getModule());
         if (debugMode || doLoop) {
            return;
         }
      }

      this.schematic = schem;
   }

   /**
    * Each call registers a new EntityDestroyer on the clock, which must already be set.
    */
   public void registerDestroyListener() {
      this.getClock().addCallback(new EntityDestroyer(this));
   }

   /**
    * These slot, credential, bridge and lifecycle hooks are no-ops for this class, and
    * translateSlot returns the slot unchanged.
    */
   public void setActiveSlot(int slot) {
   }

   public void activateSlot(int slot) throws VehicleException {
   }

   public void deactivateSlot(int slot) throws VehicleException {
   }

   public int translateSlot(int slot) {
      return slot;
   }

   public void setCredentials(Credentials credentials) {
   }

   public void setBridge(Bridge b) {
   }

   public void setBridgeHost(Bridge b, Entity host) {
   }

   /**
    * Always throws RuntimeException.
    */
   public VehicleComputer getComputer() {
      throw new RuntimeException(decodeString(""));
   }

   public void addModuleLifecycle(ModuleLifecycle moduleLifecycle) {
   }

   public void removeModuleLifecycle(ModuleLifecycle moduleLifecycle) {
   }

   public void onModuleChange(ModuleChangeEvent event) {
   }

   public void onModuleAttached(Module m) {
   }

   public void onModuleDetached(Module m) {
   }

   /**
    * Writes the module's slot into the config of a fetched definition and feeds that definition
    * back through onDefinitionLoaded.
    */
   public void notifyModuleChange(Module m) {
      EntityDefinition summary = this.getSummary(decodeString(""));
      summary.getConfig().setShort(decodeString(""), m.getSlot());
      this.onDefinitionLoaded(summary);
   }

   public ContactFlags getDefaultCollisionFlags() {
      return collisionProperties;
   }

   /**
    * Hands out the single shared ContactHandler instance.
    */
   public CollisionHandler2 getCollisionListener() {
      return ContactHandler.getInstance();
   }

   /**
    * XORs each character with the key value at its position mod 5 and returns a new string.
    * Positions 5 and 6 of a seven-character input reuse the first two key values, and applying the
    * routine twice restores the input.
    */
   private static String decodeString(String src) {
      char[] c = src.toCharArray();
      int max = c.length;
      int order = 0;
      boolean flag = max != 1;

      while(true) {
         if (flag) {
            if (order >= max) {
               return new String(c);
            }

            flag = false;
            continue;
         }

         char[] buffer = c;
         int index = order;

         while(true) {
            buffer[index] = (char)(buffer[index] ^ switch(order % 5) {
            case 0 -> 46;
            case 1 -> 42;
            case 2 -> 106;
            case 3 -> 43;
            default -> 75;
         });
            ++order;
            if (max != 0) {
               flag = true;
               break;
            }

            buffer = c;
            index = max;
         }
      }
   }

   /**
    * These static helpers give same-package code access to the private alive, listener and
    * module-check members; the setters return the value stored.
    */
   static boolean setAlive(MultiPartEntity entity, boolean alive) {
      return entity.alive = alive;
   }

   static void runModuleCheck(MultiPartEntity entity) throws Exception {
      entity.checkModulesRemaining();
   }

   static ModuleCollection getListener(MultiPartEntity entity) {
      return entity.listener;
   }

   static ModuleCollection setListener(MultiPartEntity entity, ModuleCollection listener) {
      return entity.listener = listener;
   }
}
