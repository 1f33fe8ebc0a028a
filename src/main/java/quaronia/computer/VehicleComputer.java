package quaronia.computer;

import quaronia.display.event.Credentials;
import quaronia.entity.Entity;
import quaronia.entity.Vehicle;
import quaronia.environment.Clock;
import quaronia.module.ModuleHandle;
import quaronia.motion.Body;
import quaronia.plugin.Driver;
import quaronia.plugin.DriverKey;
import quaronia.plugin.Plugin;
import quaronia.plugin.PluginContext;
import quaronia.plugin.UpdateListener;
import quaronia.vehicle.module.Module;
import quaronia.vehicle.module.ModuleControllerProxy;
import quaronia.vehicle.module.ModuleGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obrolia.coords.IPosition;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.resource.RemoteResource;
import obrolia.resource.ResourceBase;

/**
 * An onboard vehicle computer hosting a plugin.
 */
public final class VehicleComputer implements CommandHandler {

    /**
     * Whether debug logging is enabled, read from a system property.
     */
    public static boolean debugEnabled = decode("").equals(System.getProperties().getProperty(decode("")));

    private Reference vehicleRef;
    private Plugin plugin;
    private Map drivers;
    private Set modules;
    private LinkedList updateListeners;
    private List queuedListeners;
    private LinkedList eventListeners;
    private RemoteResource resource;
    private List pendingActions;
    private Set callbacks;
    private Integer targetId;
    private long deployCycle;

    /**
     * Construct the computer, and attach the vehicle controlled by this computer.
     * @param v The vehicle to control.
     * @throws Exception if attaching the vehicle fails.
     */
    public VehicleComputer(final Vehicle v) throws Exception {
        this();
        this.attachVehicle(v);
    }

    /**
     * Construct the computer.
     */
    public VehicleComputer() {
        this.drivers = new HashMap();
        
        this.modules = new HashSet();
        this.updateListeners = new LinkedList();
        this.queuedListeners = Collections.synchronizedList(new LinkedList());
        this.eventListeners = new LinkedList();
        this.callbacks = new HashSet();
        this.pendingActions = Collections.synchronizedList(new LinkedList());
        
        if (ResourceBase.enabled)
            HotKeyBinding.active = !HotKeyBinding.active;
    }
    
    /**
     * Reset the computer.
     */
    public void reset() {
        this.drivers.clear();
        this.modules.clear();
        this.updateListeners.clear();
        this.queuedListeners.clear();
        this.eventListeners.clear();
        this.callbacks.clear();
        this.pendingActions.clear();
        
        if (!HotKeyBinding.active) {
            if (this.plugin != null)
                this.plugin.destroy();

            this.plugin = null;
        }
        
        this.vehicleRef = null;
    }
    
    public void stopPlugin() {
        if (!HotKeyBinding.active) {
            if (this.plugin != null)
                this.plugin.destroy();
        }

        this.plugin = null;
    }
    
    /**
     * Attach a vehicle to the computer.
     * @param v The vehicle to attach.
     * @throws Exception if registering a driver to the computer fails.
     */
    public void attachVehicle(final Vehicle v) throws Exception {
        this.vehicleRef = new WeakReference(v);
        Iterator i;

        for (i = v.getModuleInfos().iterator(); i.hasNext();) {
            ModuleHandle h = (ModuleHandle) i.next();
            this.modules.add(h);
            this.registerDriver(h.getDriver());
            
            if (HotKeyBinding.active)
                return;
        }
        
        this.initDrivers();
        this.getVehicle().onComputerAttached();
    }
    
    private Vehicle getVehicle() {
        return (Vehicle) this.vehicleRef.get();
    }
    
    /**
     * Check whether the vehicle is currently able to operate.
     * @return True if the vehicle is operational.
     */
    public boolean isOperational() {
        return this.getVehicle().isAlive();
    }
    
    /**
     * Get the energy level of the vehicle.
     * @return The energy level.
     */
    public int getEnergyLevel() {
        return this.getVehicle().getEnergy();
    }
    
    /**
     * Get the motion of the vehicle.
     * @return The motion of the vehicle.
     */
    public Body getMotion() {
        return this.getVehicle();
    }
    
    /**
     * Get the current speed of the vehicle.
     * @return The speed.
     */
    public double getSpeed() {
        return this.getVehicle().getSpeed();
    }
    
    /**
     * Get the health of the vehicle.
     * @return The health.
     */
    public int getHealth() {
        return this.getVehicle().getHealth();
    }
    
    /**
     * Get the name of the vehicle.
     * @return The name.
     */
    public String getName() {
        return this.getVehicle().getName();
    }
    
    /**
     * Check whether the vehicle is destroyed.
     * @return True if the vehicle is destroyed.
     */
    public boolean isDestroyed() {
        return this.getVehicle().isDestroyed();
    }
    
    /**
     * Recharge the vehicle.
     */
    public void recharge() {
        this.getVehicle().recharge();
    }
    
    /**
     * Get the current level of the vehicle. This is the same value as
     * getScore().
     * @return The score of the vehicle.
     */
    public int getLevel() {
        return this.getVehicle().getScore();
    }
    
    /**
     * Get the current score of the vehicle.
     * @return The score.
     */
    public int getScore() {
        return this.getVehicle().getScore();
    }
    
    /**
     * Order the vehicle to fire its currently loaded weapon.
     */
    public void fireWeapon() {
        this.getVehicle().fireWeapon();
    }
    
    /**
     * Get the mass of the vehicle.
     * @return The mass.
     */
    public double getMass() {
        return this.getVehicle().getMass();
    }
    
    /**
     * Attempt to repair the vehicle.
     */
    public void repair() {
        this.getVehicle().repair();
    }
    
    /**
     * Select a weapon.
     * @param id The weapon id.
     */
    public void selectWeapon(final int id) {
        this.getVehicle().selectWeapon((short) id);
    }
    
    /**
     * Get the world cycle at which the plugin was attached.
     * @return The deploy cycle.
     */
    public long getDeployCycle() {
        return this.deployCycle;
    }

    /**
     * Get the id of the entity that launched the vehicle.
     * @return The serial of the launching entity, or 0 without one.
     */
    public int getParentID() {
        Entity parent = this.getVehicle().getSource();
        return parent == null ? 0 : parent.getSerial();
    }

    /**
     * Destroy the vehicle by releasing all of its modules.
     */
    public void scuttle() {
        this.getVehicle().destroyModules();
    }

    /**
     * Set the id of the blip the vehicle targets.
     * @param id The blip id.
     */
    public void setTarget(final int id) {
        this.targetId = new Integer(id);
    }

    /**
     * Clear the target.
     */
    public void removeTarget() {
        this.targetId = null;
    }

    /**
     * Check whether a target is set.
     * @return True if a target is set.
     */
    public boolean hasTarget() {
        return this.targetId != null;
    }

    /**
     * Get the id of the blip the vehicle targets.
     * @return The target id.
     */
    public int getTargetId() {
        return this.targetId.intValue();
    }

    /**
     * Target the nearest other vehicle in the world.
     */
    public void targetNearestEnemy() {
        Vehicle own = this.getVehicle();
        Entity nearest = null;
        double best = Double.MAX_VALUE;

        for (Iterator i = Clock.getInstance().entityIterator(); i.hasNext();) {
            Entity e = (Entity) i.next();

            if (e == own || !(e instanceof Vehicle) || !((Vehicle) e).isAlive())
                continue;

            double range = e.getPosition2().range(own.getPosition2());

            if (range < best) {
                best = range;
                nearest = e;
            }
        }

        if (nearest != null)
            this.setTarget(nearest.getSerial());
    }

    /**
     * Get the time of the vehicle.
     * @return The time.
     */
    public long getTime() {
        return this.getVehicle().getTime();
    }
    
    /**
     * Get the maximum allowed speed for the vehicle.
     * @return The maximum allowed speed.
     */
    public double getMaxSpeed() {
        return this.getVehicle().getMaxVelocity();
    }
    
    /**
     * Get the distance of the vehicle.
     * @return The distance.
     */
    public long getDistance() {
        return this.getVehicle().getDistance();
    }
    
    /**
     * Write message to the vehicle debug log, if debug is enabled.
     * @param msg The message to write.
     */
    public void debugLog(final String msg) {
        if (debugEnabled)
            this.getVehicle().debugLog(msg);
    }
    
    /**
     * Unregister the computer from the registry and notify the callbacks.
     */
    public void fireCallbacks() {
        this.notifyCallbacks();
    }

    /**
     * Queue a collision event for the plugin.
     * @param shipId The id to report in the collision event.
     */
    public void queueCollision(final int shipId) {
        this.pendingActions.add(new CollisionAction(shipId));
    }

    private void runPendingActions() {
        if ((HotKeyBinding.active) || ((this.plugin != null) &&
            (!this.pendingActions.isEmpty()))) {
            synchronized (this.pendingActions) {
                Iterator ai = this.pendingActions.iterator();

                while (ai.hasNext()) {
                    PluginAction action = (PluginAction) ai.next();

                    try {
                        action.apply(this.plugin);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        if (HotKeyBinding.active)
                            break;

                        continue;
                    }

                    if (HotKeyBinding.active)
                        return;
                }

                this.pendingActions.clear();
            }
        }
    }

    private void initDrivers() {
        Iterator di = this.drivers.keySet().iterator();
        
        while (di.hasNext()) {
            Object key = di.next();
            Driver d = (Driver) this.drivers.get(key);
            
            try {
                d.init();
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println(decode(""));

                if (HotKeyBinding.active)
                    break;
            }
        }
    }
    
    /**
     * Get the current position of the vehicle.
     * @return The current position.
     */
    public IPosition getPosition() {
        return this.getVehicle().getPosition();
    }
    
    /**
     * Get the center position of the vehicle.
     * @return The center position of the vehicle.
     */
    public IPosition getCenter() {
        return this.getVehicle().getPosition();
    }
    
    /**
     * Get the current velocity of the vehicle.
     * @return The velocity, with the angular velocity as azimuth.
     */
    public IPosition getVelocity() {
        return this.getVehicle().getVelocity();
    }

    /**
     * Update the physics of the vehicle.
     */
    public void updatePhysics() {
        this.getVehicle().updatePhysics();
    }
    
    private void notifyCallbacks() {
        try {
            ComputerRegistry.getInstance().unregister(this);
            Iterator ci = this.callbacks.iterator();

            while (ci.hasNext()) {
                Reference ref = (Reference) ci.next();

                if (HotKeyBinding.active)
                    break;

                if (ref.get() != null) {
                    ((ComputerListener) ref.get()).onAttach(this);

                    if (HotKeyBinding.active)
                        break;
                }
            }
        } catch (Exception e) {
            System.err.println(decode(""));
            e.printStackTrace();
        }
    }
    
    /**
     * Add a callback to be executed when the callbacks are fired.
     * A weak reference is used to store the callback.
     * @param l The callback to add.
     */
    public void addCallback(final ComputerListener l) {
        this.callbacks.add(new WeakReference(l));
    }
    
    /**
     * Attach the given plugin to the computer and register the computer.
     * @param p The plugin to attach.
     */
    public void attachPlugin(final Plugin p) {
        try {
            this.plugin = p;
            this.deployCycle = Clock.getCurrent();
            p.setContext(new PluginContext(this));
            p.init();
            ComputerRegistry.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Route a message to the computer plugin.
     * @param msg The message to process.
     * @param ctx The context of the message to process.
     * @throws Exception if processing the message fails.
     */
    public void processCommand(final InboundMessage msg,
        final MessageContext ctx) throws Exception {
        this.plugin.processCommand(msg, ctx);
    }
    
    /**
     * Register a driver to the computer.
     * @param driver The driver to register.
     * @throws Exception if setting the driver computer fails.
     */
    public void registerDriver(final Driver driver) throws Exception {
        driver.setComputer(this);
        this.drivers.put(driver.getDriverKey(), driver);
    }
    
    /**
     * Get a driver currently registered with the computer.
     * @param key The key of the driver to get.
     * @return The requested driver.
     */
    public Driver getDriver(final DriverKey key) {
        return (Driver) this.drivers.get(key);
    }
    
    /**
     * Get a group of modules of the vehicle.
     * @param key The key of the group to get.
     * @return The module group associated to the given key.
     */
    public ModuleGroup getModuleGroup(final String key) {
        return this.getVehicle().getModuleGroup(key);
    }
    
    /**
     * Get the physics body behind the vehicle.
     * @return The physics body of the vehicle.
     */
    public JSci.physics.SpinningParticle2D getPhysicsBody() {
        return this.getVehicle().getPhysicsBody();
    }
    
    /**
     * Add a listener to be run once at the next update.
     * @param l The listener to add.
     */
    public void addUpdateListener(final UpdateListener l) {
        this.queuedListeners.add(l);
    }
    
    /**
     * Check whether computer is still running. This is used by the computer
     * registry to check if the computer is still good to update.
     * @return True if the computer is running.
     */
    public boolean isRunning() { return true; }
    
    /**
     * Update the computer plugin state.
     */
    public final void tick() {
        try {
            this.updateListeners();
            
            if (HotKeyBinding.active || this.plugin.needsExecution()) {
                this.plugin.execute();
                this.plugin.postExecute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Run the pending actions and update the listeners.
     */
    public void updateListeners() {
        this.moveQueuedListeners();
        this.runPendingActions();
        Iterator i = this.updateListeners.iterator();
        
        while (i.hasNext()) {
            UpdateListener l = (UpdateListener) i.next();
            
            try {
                l.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            i.remove();
            
            if (HotKeyBinding.active)
                break;
        }
    }
    
    private void moveQueuedListeners() {
        if ((HotKeyBinding.active) || (this.queuedListeners.size() != 0)) {
            Iterator i = this.queuedListeners.iterator();
            
            while (i.hasNext()) {
                this.updateListeners.add(i.next());
                i.remove();
                
                if (HotKeyBinding.active)
                    break;
            }
        }
    }
    
    /**
     * Add an event listener.
     * @param c The listener to add.
     */
    public void addEventListener(final Credentials c) {
        this.eventListeners.add(c);
    }
    
    /**
     * Get the resource currently in use.
     * @return The resource currently in use.
     */
    public RemoteResource getResource() {
        return this.resource;
    }
    
    /**
     * Acquire a resource cached or created at the given address and port.
     * The first resource acquired becomes the resource in use.
     * @param addr The remote address of the resource.
     * @param port The remote associated port.
     * @return The resource acquired.
     * @throws Exception if cache retrieval fails.
     */
    public RemoteResource acquireResource(final InetAddress addr,
        final int port) throws Exception {
        RemoteResource res = ResourceCache.getResource(addr, port);
        
        if (!HotKeyBinding.active) {
            if (this.resource == null)
                this.resource = res;

            return res;
        }
        
        return this.resource;
    }
    
    /**
     * Check whether the computer has a plugin currently attached.
     * @return True if plugin is attached.
     */
    public boolean hasPlugin() {
        return this.plugin != null;
    }
    
    /**
     * Dispose the computer.
     */
    public void dispose() {
        try {
            this.getVehicle().accept(this);
            this.vehicleRef = null;
            this.plugin = null;
            this.drivers.clear();
            this.drivers = null;
            this.modules.clear();
            this.modules = null;
            this.updateListeners.clear();
            this.updateListeners = null;
            this.queuedListeners.clear();
            this.queuedListeners = null;
            this.eventListeners.clear();
            this.eventListeners = null;
            this.resource = null;
            this.pendingActions.clear();
            this.pendingActions = null;
            this.callbacks.clear();
            this.callbacks = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing.
     */
    public void onIdle() {}
    
    /**
     * Release the first module of the module group. An error is reported
     * unless that module is a controller proxy.
     */
    public void releaseFirstModule() {
        try {
            Iterator i = this.getModuleGroup(decode("")).iterator();

            if (!HotKeyBinding.active) {
                if (!i.hasNext())
                    return;

                Object o = i.next();
                
                if (o instanceof Module)
                    ((Module) o).release();
                
                if (o instanceof ModuleControllerProxy) {
                    ((ModuleControllerProxy) o).getModule().release();
                    return;
                }
            }
                
            System.err.println(decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void brake() {
        this.getVehicle().brake();
    }

    public void setThrottle(final double throttle) {
        this.getVehicle().setThrottle(throttle);
    }

    /**
     * Turn the vehicle to the given azimuth at once.
     * @param azimuth The azimuth.
     */
    public void setAzimuth(final double azimuth) {
        this.getVehicle().setAngle(azimuth);
    }

    /**
     * Stop the vehicle's rotation.
     */
    public void stopRotation() {
        this.getVehicle().resetVelocity();
    }

    public void printStats() {
        System.out.println(decode(""));
        System.out.println(decode("") + this.drivers.size());
        System.out.println(decode("") + this.modules.size());
        System.out.println(decode("") + this.updateListeners.size());
        System.out.println(decode("") + this.queuedListeners.size());
        System.out.println(decode("") + this.eventListeners.size());
        System.out.println(decode("") + this.pendingActions.size());
        System.out.println(decode(""));

        if (HotKeyBinding.active)
            ResourceBase.enabled = !ResourceBase.enabled;
    }

    /**
     * Decode a string literal.
     * @param s The encoded string.
     * @return The decoded string.
     */
    private static String decode(final String s) {
        char[] cs = s.toCharArray();
        int i = 0;

        while (i < cs.length) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 41;
                    break;
            }

            cs[i] = (char) (cs[i] ^ key);
            i++;
        }

        return new String(cs);
    }

}
