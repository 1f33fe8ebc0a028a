/*
 * Base for modules mounted on a multi-part entity. init binds an archetype, slot id, position and
 * image, and attach stores a weak reference to the entity. Energy lives in a local short and, when
 * the entity is a Vehicle, is mirrored into the vehicle's LocalStateManager under a per-slot
 * StateKey, which reads then prefer. Draining, adding and detaching update energy through
 * setEnergy and call back into the Vehicle's sorted-module list and the entity's module hooks.
 */
package quaronia.vehicle.module;

import quaronia.entity.Entity;
import quaronia.entity.EntityDefinition;
import quaronia.entity.MultiPartEntity;
import quaronia.entity.Vehicle;
import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.ContactHandler;
import quaronia.environment.shape.CollisionShape;
import quaronia.environment.shape.SegmentHull;
import quaronia.environment.shape.ShapeOwner;
import quaronia.environment.shape.ShapeSample;
import quaronia.game.ScoreService;
import quaronia.image.ModuleImage;
import quaronia.module.ModuleHandle;
import quaronia.plugin.Driver;
import quaronia.util.log.Logger;
import quaronia.util.statecom.LocalStateManager;
import quaronia.util.statecom.StateKey;

import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;

public abstract class Module 
	implements ShapeSample, ShapeOwner, ModuleHandle 
	{

	public static final String XML_NAME_MODULE = "";

	public static final String XML_NAME_SLOT = "";
	
	// Instance variables
	private short id;
	private ModuleArchetype archetype;
	protected ModuleImage image;
	protected IPosition position = new Position();
	/**
	 * A weak reference, so once the entity is collected getEntity returns null and hasEntity
	 * returns false.
	 */
	private Reference entityRef;
	private String key;
	private ModuleInstance controller;
	private boolean detached = false;

	private byte priority;
	/**
	 * Local fallback for energy, used whenever no state manager holds a value for this slot.
	 */
	private short energy;

	/**
	 * Created on the first getState call and keyed by state name.
	 */
	private Map stateCache;

	protected final void init(
		ModuleArchetype 		archetype,
		ModuleInstance 			controller,
		IPosition 		position,
		short 					id) 
		throws Exception {
		
		// Initialise instance data
		this.id = id;
		// Order matters here. setArchetype runs first so applyArchetype sees the stats, energy is
		// then set to the archetype capacity, and onInit runs last so subclasses see fully
		// initialised data. The key combines the archetype type key with the id, so modules
		// sharing an archetype are told apart by slot.
		setArchetype(archetype);
		this.controller = controller;
		this.position.copy(position);
		this.image = new ModuleImage(
			archetype.getImagePath(),
			this);
		
		// Generate a key
		key = archetype.getTypeKey() + "" + id + "";
		
		// Initialise the energy to match the Archetype Capacity
		energy = archetype.getCapacity();
		
		// Initialise my sub-class 
		onInit();
	}
	
	
	/**
	 * Hook for sub-classes; does nothing by default.
	 * @throws Exception
     */
	protected void onInit() throws Exception {}

	
	/**
	 * Does nothing until the module is attached to a Vehicle. It then publishes the archetype-name
	 * state and pushes the local energy into the slot state.
	 */
	protected void syncState() {
		if (!hasStateCom()) return;
		getStateCom().setState(newState(), getArchetype().getName());
		setEnergy(energy);
	}


	/**
	 * Needs an attached entity; otherwise getEntity returns null and the call throws
	 * NullPointerException. The definition's config is tagged with this module's slot.
	 */
	protected EntityDefinition createPart(String key) {
		EntityDefinition def = getEntity().getSummary(key);					
		def.getConfig().setValue(decode(""), getSlot());
		return def;
	}
	

	/**
	 * Memoises one StateKey per name. The first call builds it from the slot id and later calls
	 * return that same instance.
	 */
	public StateKey getState(String key) {
		if (stateCache == null) { stateCache = new HashMap(); }
		if (!stateCache.containsKey(key)) {
			StateKey state = new StateKey(key, getSlot());
			stateCache.put(key, state);
			return state;
		} else {
			return (StateKey)stateCache.get(key);
		}
	}


	public void start() throws Exception { }
	public void stop() throws Exception { }
	

	private StateKey newState() {
		return new StateKey(decode(""), getSlot());
	}
	
	
	/**
	 * applyArchetype is called only when the archetype also implements ModuleStats.
	 */
	protected void setArchetype(ModuleArchetype archetype) {
		this.archetype = archetype;
		if (archetype instanceof ModuleStats) {
			applyArchetype((ModuleStats)archetype);
		}
	}
	
	/**
	 * @param stats
	 */
	public void applyArchetype(ModuleStats stats) {
		// Do nothing by default
	}


	public int getRange() { 
		return 0;
	}

	
	public final int getCapacity() {
		return getArchetype().getMaxStack();
	}


	public short getSlot() {
		return id;
	}
	
	
	public boolean isEnabled() {
		return false;
	}
	
	
    public byte getPriority() {
        return priority;
    }


	public ModuleInstance getController() {
		return controller;
	}
	
	public boolean isPassive() {
		return false;
	}
	
	public String getKey() {
		return key;
	}
	
	
	/**
	 * @param key
     */
	public void setKey(String key) {
		this.key = key;
	}
	
	
	public String getName() {
		return getArchetype().getCategory();
	}
	
	
	public Driver getDriver() {
		// A new driver is created on every call.
		return archetype.createDriver();
	}

	
	/**
	 * @param position
     */
	public void setPosition(IPosition position) {
		// image is null until init creates it, so it is only repositioned once it exists.
		this.position.copy(position);
		if (this.image != null) { image.setPosition(position); }
	}
	
	
	public IPosition getLocalPosition() {
		return position.getImmutable();
	}
	
	/**
	 * Return the world coords of this module 
	 * @return
     */
	public Coords getWorldCoords() {
		// Rotates the local offset by the entity's azimuth before adding the entity's position.
		// Translating first would rotate the entity's own position too. This requires an attached
		// entity.
		Coords worldCoords = getLocalPosition().getLocation().copy();
		worldCoords.rotateBy(getEntity().getPosition().getAzimuth());
		worldCoords.add(getEntity().getPosition2());
		return worldCoords;
	}
	
	
	/**
	 * getDistance returns the local azimuth, so the world angle is the local azimuth plus the
	 * entity's azimuth2.
	 */
	public IPosition getWorldPosition() {
		return new Position(
			getWorldCoords(),
			getDistance() + getEntity().getAzimuth2());
	}
	
	
	/**
	 * Return the entity coords of this module
	 * @return
     */
	public Coords getCoords() {
		return position.getLocation();
	}

	
	public Coords getPosition() {
		return new CoordsDouble(position.getLocation().getX(), position.getLocation().getY());
	}
	
	
	public double getDistance() {
		return position.getAzimuth();
	}
	
	
	public ModuleArchetype getArchetype() {
		return archetype;
	}
	
	
	public String getLabel() {
		return archetype.getName();
	}
	
	
	public ModuleHandle getProxy() {
		return new ModuleControllerProxy(this);
	}
	
	public CollisionShape getTester() {
		// Prepares the archetype's derived shape with this module's angle, location and owner
		// before returning it for collision tests.
		SegmentHull shape = (SegmentHull)archetype.getDerivedShape();
		shape.setAngle(getDistance());
		shape.setLocation(getPosition());
		shape.setOwner(this);
        return shape;
	}
	
	public String getSubtitle() {
		return archetype.getName();
	}
	
    /** 
     * @param entity
     */
	public void attach(MultiPartEntity entity) {
		// syncState runs right after attaching, so a Vehicle's state manager holds the current
		// energy from then on.
		entityRef = new WeakReference(entity);
		syncState();
	}

	
	/**
	 * @return the parent entity
	 */
	public MultiPartEntity getEntity() {
		return (entityRef == null 
			? null
			: (MultiPartEntity)entityRef.get()); 
	}
	
	
	/**
	 * Returns true iff a valid entity reference has been set
	 * @return
     */
	public boolean hasEntity() {
		return (entityRef == null 
			? false
			: entityRef.get() != null);
	}
	
	public boolean isAttached() {
		return hasEntity();
	}
	
	
	public LocalStateManager getStateCom() {
		if (!hasEntity()) return null;
		// State communication exists only for Vehicle entities; other entities yield null.
		if (!(getEntity() instanceof Vehicle)) return null;
		return ((Vehicle)getEntity()).getStates();
	}
	

	/**
	 * Returns true iff we have a valid state communicator
	 * @return
     */
	public boolean hasStateCom() {
		return getStateCom() != null;
	}
	
	
	public Entity getOwner() {
		return getEntity();
	}
	
	
	public CollisionHandler2 getCollisionListener() {
		return ContactHandler.getInstance();
	}
	
	
	public StateKey getSlotState() {
		return stateFor(getSlot());
	}
	
	
	/**
	 * @param slot
	 * @return
     */
	public static StateKey stateFor(short slot) {
		// Unlike getState, this builds a new key on every call.
		return new StateKey(decode(""), slot);
	}
	

	public int getEnergyValue() {
		int energyState = 0;
		StateKey energyKey = getSlotState();
		// The state manager's value wins when one is stored. For example, local energy 50 with a
		// stored value of 30 returns 30.
		energyState = hasStateCom() && getStateCom().hasState(energyKey)
			? getStateCom().getValue(energyKey)
			: energy;
		return energyState;
	}
	
	
	/**
	 * @param amount
     */	
	public void setEnergy(short amount) {
		energy = amount;
		if (!hasStateCom()) { return; }
		// The local field is always updated first, so energy survives with no state manager and is
		// mirrored once one exists.
		getStateCom().setState(getSlotState(), energy);
	}
	
	/**
	 * @param amount
     */
	public void addEnergy(int amount) {
		// The short cast wraps, so 32767 + 1 becomes -32768. When energy reaches capacity it is
		// clamped: capacity 100, energy 90, add 20 sets 110 and then 100. The module is then
		// removed from the Vehicle's sorted modules, which requires a Vehicle entity.
		setEnergy((short)(getEnergyValue() + amount));
		if (getEnergyValue() >= getArchetype().getCapacity()) {
			setEnergy((short)getArchetype().getCapacity());
			((Vehicle)getEntity()).removeSortedModule(this);
		}
	}
	
	
	public float getEnergyRatio() {
		// Float division, so energy 30 with capacity 120 gives 0.25. A capacity of 0 yields
		// Infinity or NaN.
		return (float)getEnergyValue()/(float)getArchetype().getCapacity();
	}
	
	
	/**
	 * @param amount
	 * @throws Exception
     */
	public int consume(int amount) 
		throws Exception {
		// A null source means detaching here awards no score.
		return applyEffect(amount, null);
	}
	
	
	/**
	 * @param amount
	 * @param source
	 * @throws Exception
     */
	public int applyEffect(int amount, Entity source) 
		throws Exception {
		
		// The module detaches as soon as drained energy is 0 or below.
		int remainder = drainFrom(amount, source);
		if (getEnergyValue() <= 0) {
			doDetach(source);
		}
        return remainder;
	}
	
	
	/**
	 * @param amount
     */
	public int drain(int amount) throws Exception {
		// drainFrom subtracts the amount, adds the module to the Vehicle's sorted modules and
		// returns 0. The remainder passed back through applyEffect is therefore always 0.
		return drainFrom(amount, null);
	}
	
	
	/**
	 * @param amount
	 * @param source
	 * @return
     */
	public int drainFrom(int amount, Entity source) throws Exception {
		// Update the energy and tell the parent that we have changed
		setEnergy((short)(getEnergyValue() - amount));
		((Vehicle)getEntity()).addSortedModule(this);
		// Send feedback to caller
		return 0;
	}
	
	
	/**
	 * @throws Exception
     */
	public void detach() throws Exception {
		detachFrom(null);
	}

	
	/**
	 * @param source
	 * @throws Exception
     */
	public void detachFrom(Entity source) throws Exception {
		// Modules that still have energy are left attached.
		if (!isDepleted()) return;
		doDetach(source);
	}

	
	/**
	 * @param source
	 * @throws Exception
     */
	public void doDetach(Entity source) throws Exception {
		// Only mark the module when it is already detached or the source is its own entity
		if (!isDetached() && source != getEntity()) {
			// Runs only for a module not yet detached whose source is not its own entity. It
			// removes the module, marks it, zeroes its energy, awards getRange() points to a
			// non-null source and notifies the entity. A release with a live entity takes this
			// path, since null differs from the entity. If the entity was collected, getEntity is
			// null, which equals the null source, so only the flag is set.
			getEntity().removeModule(this);
			markDetached();
			setEnergy((short)0);
			if (source != null) {
				// getGame returns null when the registry lookup fails, and this call would then
				// throw NullPointerException.
				getGame().addScore(source, getEntity(), (short)getRange());
			}
			getEntity().onModuleDetached(this);
			return;
		}
		// An already-detached module, or a source equal to its own entity, only gets the detached
		// flag; it stays in the entity.
		markDetached();
	}
	public void onUpdate() {}
	public void initialize() {}
	public void onRelease() {}
	
	
	/**
	 * @throws Exception
     */
	public void release() throws Exception {
		// A null source means a released module's entity is never credited with score.
		doDetach(null);
	}

	protected int getPriorityIndex() {
		return 0;
	}

	protected double getMaxHealth() {
		return 100.0;
	}
	
	public boolean isDepleted() {
		// Reads through getEnergyValue, so a stored state value takes precedence over the local
		// field.
		return (getEnergyValue() <= 0);
	}

	/**
	 * @return the detached status of this Module
     */
	public boolean isDetached() {
		return detached;
	}
	
	
	/** 
	 * Marks this Module as detached.
     */
	public void markDetached() {
		detached = true;
	}

	/**
	 * @param event
     */
	public void fireChange(ModuleChangeEvent event) {
		// Requires an attached entity, because getEntity is dereferenced directly.
		getEntity().onModuleChange(event);
	}

	
	/**
	 * @param event
     */
	public void fireEvent(EntityDefinition event) {
		getEntity().onDefinitionLoaded(event);
	}
	
	
	public boolean isRemovable() {
		return false;
	}

	public void onDestroy() throws Exception {
		
	}
	
	public void setImage(ModuleImage image) {
		this.image = image;
	}
	
	
	public RenderLayer getImage() {
		return image;
	}

	
	/**
	 * @param imagePath
     */
	public void setImageFile(String imagePath) throws Exception {
		setImage(new ModuleImage(imagePath, this));
	}

	public String getDescription() {
		return getArchetype().getKey(); 
	}

	public double getWeight() {
		return getArchetype().getWeight(); 
	}

	public int getCost() {
		return getArchetype().getPowerLevel(); 
	}
	
	public ScoreService getGame() {
		try {
			// Looks the service up in GlobalRegistry on every call. A StoreException is logged and
			// turned into a null return.
			return (ScoreService)GlobalRegistry.getInstance().get(decode(""));
		} catch (StoreException e) {
			Logger.logMessage(decode(""));
			return null;
		}
	}

	/**
	 * XORs the character at index i with the key chosen by i % 5, using this class's own five
	 * keys.
	 */
	private static String decode(String s) {
		char a[] = s.toCharArray();
		int length = a.length;
		int i = 0;
		// XOR each character with a repeating five-value key
		while (i < length)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 55;
				break;

			case 1:
				key = 73;
				break;

			case 2:
				key = 108;
				break;

			case 3:
				key = 118;
				break;

			default:
				key = 4;
				break;
			}
			a[i] = (char)(a[i] ^ key);
			i++;
		}
		return new String(a);	
	}
}
