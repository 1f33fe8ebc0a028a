package quaronia.entity;

import quaronia.computer.VehicleComputer;
import quaronia.display.event.Credentials;
import quaronia.display.event.EventSink;
import quaronia.entity.state.CallSignState;
import quaronia.environment.Clock;
import quaronia.environment.EventDispatcher;
import quaronia.environment.SensorBlipTracker;
import quaronia.game.Player;
import quaronia.game.ScoreBoard;
import quaronia.image.ArrowMarker;
import quaronia.module.ModuleHandle;
import quaronia.module.ModuleLifecycle;
import quaronia.module.PropulsionModule;
import quaronia.server.ServerConstants;
import quaronia.util.log.Logger;
import quaronia.util.statecom.LocalStateManager;
import quaronia.util.statecom.ShortState;
import quaronia.util.statecom.StateKey;
import quaronia.vehicle.FirstModuleSelector;
import quaronia.vehicle.ModuleSelector;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleConstants;
import quaronia.vehicle.VehicleException;
import quaronia.vehicle.VehicleProperties;
import quaronia.vehicle.module.Activatable;
import quaronia.vehicle.module.Bridge;
import quaronia.vehicle.module.Module;
import quaronia.vehicle.module.ModuleChangeEvent;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.PowerPlant;
import quaronia.vehicle.module.Sensor;
import obrolia.image.RenderLayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * An entity assembled from modules. It keeps an energy store that is
 * passed through its power plants, tracks its special modules and can be
 * driven by an attached computer.
 */
public class Vehicle extends MultiPartEntity
        implements EventSink, ControlSource, VehicleConstants, ServerConstants {
    public static final String BLANK_NAME = "";
    public static final String BLANK_LABEL = "";
    public static final String BLANK_TAG = "";

    /**
     * Key of the call sign state. Setting a negative value removes the state.
     */
    public static final StateKey CALL_SIGN_KEY = new StateKey(decrypt(""), (short) 0);

    public static final int UPDATE_INTERVAL = 20;

    /**
     * The bridge level used before a bridge is attached.
     */
    public static final int DEFAULT_LEVEL = 0;

    /**
     * The render layer used to draw vehicles.
     */
    public static final RenderLayer IMAGE = new ArrowMarker();

    private Bridge bridge = null;

    /**
     * The level taken from the attached bridge.
     */
    private int bridgeLevel = DEFAULT_LEVEL;

    /**
     * The modules in processing order.
     */
    private SortedSet sortedModules;

    /**
     * Activatable modules that take part in the energy calculation.
     */
    private Set specialModules;

    /**
     * The module groups of this vehicle, by name.
     */
    private Map moduleGroups;

    /**
     * The energy stored in the vehicle.
     */
    private short energy;

    /**
     * The power plants currently present in this vehicle.
     */
    private Set powerPlants;

    /**
     * Holds the energy state for this vehicle.
     */
    private ShortState energyState;

    /**
     * Holds the summed output of the power plants.
     */
    private ShortState powerState;

    /**
     * The computer driving this vehicle, if any.
     */
    private VehicleComputer computer;

    /**
     * The states active in this vehicle.
     */
    private LocalStateManager states;

    private Module selectedWeapon;

    private double distance;

    public Vehicle() {
        super();

        sortedModules = new TreeSet(new ModuleOrder());

        specialModules = new HashSet(10);
        powerPlants = new TreeSet(new PowerPlantComparator());

        energyState = new ShortState(VehicleProperties.updateState);
        powerState = new ShortState(VehicleProperties.refreshState);

        states = new LocalStateManager();

        try {
            states.add(energyState);
            states.add(powerState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the computer plugin before the vehicle returns to the pool.
     */
    public void returnToPool() {
        if (!debugMode) {
            if (computer != null) {
                computer.stopPlugin();
            }
        }

        super.returnToPool();
    }

    /**
     * Sets up the vehicle from its schematic, modules and module groups.
     */
    public void initialize(List ml, Map mgroups, Schematic m) {
        super.setSchematic(m);

        addModules(ml);

        moduleGroups = mgroups;

        rebuildShape();
    }

    /**
     * Adds a listing of modules to the vehicle.
     */
    private void addModules(List ml) {
        for (int index = 0; index < ml.size(); index++) {
            addModule((Module) ml.get(index));

            if (debugMode) {
                break;
            }
        }
    }

    public void addModule(Module m) {
        if (!debugMode) {
            super.addModule(m);

            if (!(m instanceof Bridge)) {
                return;
            }
        }

        setBridge((Bridge) m);
    }

    public int getEnergy() {
        return energyState.getValue();
    }

    /**
     * Detaches the module from the vehicle and drops it from the
     * processing, special module and power plant sets.
     *
     * @param m the module being removed
     */
    public void removeModule(Module m) {
        super.removeModule(m);
        m.attach(null);
        sortedModules.remove(m);
        specialModules.remove(m);

        if (!debugMode) {
            if (m instanceof PowerPlant) {
                powerPlants.remove(m);
            }

            invalidateShape();
        }
    }

    /**
     * Reports the contact to the computer, if one is attached.
     */
    public void onContact(Entity e2) {
        if (!debugMode) {
            if (getComputer() != null) {
                getComputer().queueCollision(e2.getSerial());
            }
        }

        super.onContact(e2);
    }

    public void setBridgeHost(Bridge b, Entity host) {
        attachBridge(b, host);
    }

    public void attachBridge(Bridge b) {
        attachBridge(b, null);
    }

    /**
     * Resets the bridge level, fires event 2 and, when another entity is
     * given, dispatches a message built from both players' names.
     */
    public void attachBridge(Bridge value, Entity e) {
        Player sc1;
        Player sc2;

        resetBridgeLevel();
        fireEvent((short) 2);

        try {
            if (e != null) {
                ScoreBoard board = ScoreBoard.load();
                sc1 = board.scoreOf(e);
                sc2 = board.scoreOf(this);

                Player check = sc1;

                if (!debugMode) {
                    if (check == null) {
                        return;
                    }

                    check = sc2;
                }

                if (check != null) {
                    String message = sc1.getName() + decrypt("") + sc2.getName()
                            + decrypt("") + decrypt("");

                    EventDispatcher.getInstance().post(message);
                }
            }
        } catch (Throwable t) {
            Logger.logMessage(decrypt(""));
            Logger.logThrowable(t);
        }
    }

    public void refresh() {
        fireEvent((short) 1);
    }

    /**
     * Passes the event to the registered entity, if the vehicle is bound
     * in the registry, and then destroys the modules.
     */
    public void fireEvent(short event) {
        GhostRegistry registry;

        registry = GhostRegistry.getInstance();

        if (!debugMode) {
            if (registry.isVehicleBound(this)) {
                registry.getEntityFor(this).handleEvent(this, event);
            }

            destroyModules();
        }
    }

    /**
     * @return true if the vehicle is bound in the registry
     */
    public boolean isInRegistry() {
        return GhostRegistry.getInstance().isVehicleBound(this);
    }

    public boolean isUnique() {
        return false;
    }

    /**
     * Looks up a module group of this vehicle by name.
     */
    public ModuleGroup getModuleGroup(String name) {
        return (ModuleGroup) moduleGroups.get(name);
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void setBridge(Bridge value) {
        bridge = value;
        bridgeLevel = value.getCapacity4();
    }

    /**
     * Sets the call sign value to the result of the controller's nearest
     * search, excluding this vehicle and the current call sign value.
     */
    public void refreshState() {
        Set exclusion;

        if (!isReady()) {
            return;
        }

        exclusion = new HashSet();
        exclusion.add(this);

        int id = isCallSignSet() ? 1 : 0;

        if (!debugMode) {
            if (id != 0) {
                exclusion.add(new Integer(getCallSignValue()));
            }

            id = getController().findNearest(getLastPosition(), exclusion);
        }

        setCallSignValue((short) id);

        exclusion.clear();
    }

    public boolean isCallSignSet() {
        return getStates().contains(CALL_SIGN_KEY);
    }

    public boolean hasCallSignState() {
        return getStates().contains(CALL_SIGN_KEY);
    }

    /**
     * @see #setCallSignValue(short)
     */
    public short getCallSignValue() {
        return getStates().getValue(CALL_SIGN_KEY);
    }

    /**
     * Passing in a negative value removes the call sign state.
     *
     * @see #getCallSignValue()
     */
    public void setCallSignValue(short value) {
        if (value < 0) {
            getStates().remove(CALL_SIGN_KEY);

            if (!debugMode) {
                return;
            }
        }

        getStates().setValue(CALL_SIGN_KEY, value);
    }

    public void clearCallSign() {
        getStates().remove(CALL_SIGN_KEY);
    }

    public void resetBridgeLevel() {
        bridgeLevel = 0;
    }

    protected Module getFirstModule() {
        return bridge;
    }

    public LocalStateManager getStates() {
        return states;
    }

    public void addModuleLifecycle(ModuleLifecycle item) {
        accept(item);
    }

    public void removeModuleLifecycle(ModuleLifecycle item) {
        specialModules.remove(item);

        if (item instanceof PowerPlant) {
            powerPlants.remove(item);
        }
    }

    public void accept(ModuleLifecycle item) {
        boolean flag = item.isReady();

        if (!debugMode) {
            if (!flag) {
                item.initialize();
            }

            if (item instanceof PowerPlant) {
                activatePowerPlant((PowerPlant) item);
            }

            if (item instanceof Activatable) {
                specialModules.add(item);
            }

            flag = item instanceof Sensor;
        }

        if (flag) {
            activateSensor((Sensor) item);
        }
    }

    /**
     * Initializes the specified sensor unless it is already ready.
     */
    private void activateSensor(Sensor s1) {
        if (!debugMode) {
            if (s1.isReady()) {
                return;
            }
        }

        s1.initialize();
    }

    /**
     * Initializes a power plant that is not ready yet; a ready power plant
     * is added to the set of power plants.
     *
     * @param pp the power plant being dealt with
     */
    private void activatePowerPlant(PowerPlant pp) {
        boolean ready = pp.isReady();

        if (!debugMode) {
            if (!ready) {
                pp.initialize();
                return;
            }

            powerPlants.add(pp);
        }
    }

    public void onModulesDamaged() {
        super.onModulesDamaged();

        specialModules.clear();
        powerPlants.clear();
    }

    public void handleSensor(Sensor s1) {
    }

    public List getModuleInfos() {
        List modules;

        modules = new ArrayList();

        for (Iterator miter = getModuleList().iterator(); miter.hasNext(); ) {
            ModuleHandle handle = ((Module) miter.next()).getProxy();

            if (debugMode) {
                return modules;
            }

            modules.add(handle);
        }

        return modules;
    }

    public void clearTransient() {
        super.clearTransient();
        states.reset();
    }

    public void moveStep() {
        super.moveStep();
        distance += getPreviousLocation().range(getPosition2());
    }

    /** Called once a computer has been attached and its drivers started. */
    public void onComputerAttached() {
    }

    public double getSpeed() {
        return distanceToOrigin();
    }

    /** @return the energy left in all modules together. */
    public int getHealth() {
        int health = 0;

        for (Iterator i = getModuleList().iterator(); i.hasNext(); ) {
            health += ((Module) i.next()).getEnergyValue();
        }

        return health;
    }

    public boolean isDestroyed() {
        return isRemoved() || !isAlive();
    }

    public void recharge() {
        recalculateEnergy();
    }

    public int getScore() {
        Player player = getGroup();
        return player == null ? 0 : player.getScore();
    }

    public void selectWeapon(short slot) {
        selectedWeapon = getModuleByIndex(slot);
    }

    /** Starts the selected weapon module. */
    public void fireWeapon() {
        if (selectedWeapon == null) {
            return;
        }

        try {
            selectedWeapon.start();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    public void repair() {
        onModulesRepaired();
    }

    public long getTime() {
        return currentTime();
    }

    /** @return the distance travelled so far. */
    public long getDistance() {
        return (long) distance;
    }

    public void debugLog(String message) {
        Logger.logMessage(message);
    }

    public void updatePhysics() {
        applyForces();
    }

    public JSci.physics.SpinningParticle2D getPhysicsBody() {
        return createPositionedShape();
    }

    public void brake() {
        setThrottle(0);
    }

    /** Sets every thruster to the given acceleration. */
    public void setThrottle(double throttle) {
        for (Iterator i = getModuleList().iterator(); i.hasNext(); ) {
            Object module = i.next();

            if (module instanceof PropulsionModule) {
                ((PropulsionModule) module).setThrottle((float) throttle);
            }
        }
    }

    /**
     * Adds the energy to the vehicle's store.
     *
     * @param e the amount of energy to add
     */
    public void addEnergy(int e) {
        energy += (short) e;
    }

    /**
     * Spends the specified energy.
     *
     * @throws VehicleException if there is not enough energy left
     */
    public void consumeEnergy(int energy) throws VehicleException {
        try {
            spendEnergy(energy);
        } catch (VehicleException ve) {
            throw ve;
        }
    }

    /**
     * Subtracts the specified energy from the available energy supply.
     *
     * @param energy the amount of energy to subtract
     * @throws VehicleException if there is not enough energy left
     */
    public void spendEnergy(int energy) throws VehicleException {
        if (!debugMode) {
            if (this.energy - energy < 0) {
                throw new VehicleException();
            }
        }

        this.energy -= energy;
    }

    /**
     * Takes up to the requested amount of energy from the store.
     *
     * @param amount the amount requested
     * @return the amount actually taken
     */
    public int drainEnergy(int amount) {
        int actual = energy - amount;

        if (!debugMode) {
            if (actual < 0) {
                short remaining = energy;
                energy = 0;
                return remaining;
            }

            energy -= amount;
            actual = amount;
        }

        return actual;
    }

    /**
     * Recomputes the stored energy from the power plants and special
     * modules and then processes the modules.
     */
    public void recalculateEnergy() {
        if (!debugMode) {
            if (!isMultiPart()) {
                new RuntimeException(decrypt("")).printStackTrace();
            }

            /*
             * Reset the store, let the power plants and special modules act,
             * then pass the stored energy through the power plants.
             */
            energy = 0;
            updateModules(powerPlants.iterator());
            updateModules(specialModules.iterator());
            distributeEnergy(powerPlants.iterator(), energy);

            energyState.setValue(energy);

            updatePowerState();
        }

        processModules();
    }

    private void updatePowerState() {
        Iterator pps;
        int sum;

        sum = 0;
        pps = powerPlants.iterator();

        while (pps.hasNext()) {
            sum += ((PowerPlant) pps.next()).getOutput();

            if (debugMode) {
                return;
            }
        }

        powerState.setValue((short) sum);
    }

    /**
     * Passes the specified energy through the listed power plants while
     * any is left.
     */
    private void distributeEnergy(Iterator piter, int energy) {
        PowerPlant pp;

        while (piter.hasNext() && energy > 0) {
            pp = (PowerPlant) piter.next();

            try {
                energy = pp.passThrough(energy);
            } catch (Exception e) {
                e.printStackTrace();

                if (debugMode) {
                    break;
                }
            }
        }
    }

    /**
     * Invokes onDestroy on each of the listed modules.
     *
     * @param miter the modules to update
     */
    private void updateModules(Iterator miter) {
        Module module;

        while (miter.hasNext()) {
            module = (Module) miter.next();

            try {
                module.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();

                if (debugMode) {
                    break;
                }
            }
        }
    }

    /**
     * Indicates whether a computer is attached to the vehicle.
     */
    public boolean hasComputer() {
        return (computer != null);
    }

    public VehicleComputer getComputer() {
        return computer;
    }

    /**
     * Detaches the given computer if it is the one attached.
     */
    public void accept(VehicleComputer comp) {
        if (comp == computer) {
            setComputer(null);
        }
    }

    public void setComputer(VehicleComputer computer) {
        this.computer = computer;
    }

    public double getEnvironmentScale() {
        GhostRegistry registry;

        registry = GhostRegistry.getInstance();

        if (!debugMode) {
            if (!registry.isVehicleBound(this)) {
                return 0.0;
            }
        }

        return registry.getEntityFor(this).getController().getRange();
    }

    public SensorBlipTracker getController() {
        GhostRegistry registry;

        registry = GhostRegistry.getInstance();

        if (!debugMode) {
            if (!registry.isVehicleBound(this)) {
                return null;
            }
        }

        return registry.getEntityFor(this).getController();
    }

    private ModuleSelector getModuleService() {
        return FirstModuleSelector.getInstance();
    }

    /**
     * Hands the sorted modules to the module selector. Outside of the
     * flagged mode this happens only on every 20th tick for this vehicle.
     */
    private void processModules() {
        if (sortedModules.isEmpty()) {
            return;
        }

        if (!debugMode) {
            refreshState();

            if (((Clock.getTick() + getSerial()) % UPDATE_INTERVAL) != 0) {
                return;
            }
        }

        getModuleService().select(sortedModules, bridgeLevel);
    }

    public void removeSortedModule(Module module) {
        sortedModules.remove(module);
    }

    public void addSortedModule(Module module) {
        sortedModules.add(module);
    }

    public void onActivate() {
        Logger.logWithCategory(decrypt(""), decrypt(""));

        try {
            super.onActivate();
        } catch (Exception e) {
            Logger.logWithCategory(decrypt(""), decrypt("") + e.getMessage() + "");
        }
    }

    public void onModuleChanged(ModuleChangeEvent mce) {
        onEntityAdded(mce);
    }

    public boolean isCollidable() {
        return true;
    }

    /**
     * Forwards the event to the attached computer, if any.
     *
     * @param state the event to forward
     */
    public void accept(Credentials state) {
        VehicleComputer comp;

        comp = getComputer();

        if (!debugMode) {
            if (comp == null) {
                return;
            }

            comp = getComputer();
        }

        comp.addEventListener(state);
    }

    public void removeCallSign() {
        getStateComponent().remove(new StateKey(decrypt("")));
    }

    /**
     * Sets the call sign for this vehicle, replacing any existing one.
     */
    public void setCallSign(String callSign) {
        StateKey keyCallSign;
        CallSignState csState;

        try {
            keyCallSign = new StateKey(decrypt(""));

            if (!debugMode) {
                if (getStateComponent().contains(keyCallSign)) {
                    removeCallSign();
                }
            } else {
                removeCallSign();
            }

            csState = new CallSignState(callSign);
            csState.setStateKey(keyCallSign);

            getStateComponent().add(csState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vehicles do not bounce off debris or micro vehicles.
     */
    public boolean canBounce(Entity other) {
        boolean result = other instanceof Debris;

        if (!debugMode) {
            if (result) {
                return false;
            }

            if (other instanceof MicroVehicle) {
                return false;
            }

            result = super.canBounce(other);
        }

        return result;
    }

    public boolean isMultiPart() {
        return (isInRegistry());
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;

            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 27;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars);
    }
}
