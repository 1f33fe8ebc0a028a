package quaronia.environment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.Blip3;
import quaronia.entity.Entity;
import quaronia.entity.GhostEntity;
import quaronia.environment.collision.CollisionDispatcher;
import quaronia.environment.collision.CollisionQueue;
import quaronia.environment.collision.CollisionTest;
import quaronia.environment.collision.ShapePairCollision;
import quaronia.environment.quick.SpatialGrid;
import quaronia.util.log.Logger;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.CoordsInt;

/**
 * The world: holds the entities of the running scenario and advances them
 * one tick per {@link #update()}: queued entities are added, every entity
 * moves, pairs whose bounds meet are found through the
 * {@link SpatialGrid} and collided, the collision events are applied, the
 * callbacks run and removed entities leave.
 */
public class Clock implements EntityGroup {
	public static final int CELL_SIZE = 1000;

	public static boolean flag;

	private static Clock instance = new Clock();

	private static boolean running;

	private Coords mapSize = new CoordsDouble();

	private SpatialGrid grid;

	private List entities = new ArrayList();

	private List zones = new ArrayList();

	private List removals = new ArrayList();

	private List callbacks = new ArrayList();

	private long ticks;

	private long sessionId;

	public static Clock getInstance() {
		return instance;
	}

	public static Clock getGame() {
		return instance;
	}

	public static Clock getWorld() {
		return instance;
	}

	/**
	 * Load the scenario and let the world run.
	 */
	public static void run(Scenario scenario) throws Exception {
		setScenario(scenario);
		running = true;
	}

	public static void setScenario(Scenario scenario) {
		instance.load(scenario);
	}

	public static boolean isRunning() {
		return running;
	}

	public static long getTicks() {
		return instance.ticks;
	}

	public static long getTime() {
		return getTicks();
	}

	public static long getTick() {
		return getTicks();
	}

	public static long getCurrent() {
		return getTicks();
	}

	public static long current() {
		return getTicks();
	}

	public static long currentTime(Clock clock) {
		return clock.ticks;
	}

	public static long getSessionId() {
		return instance.sessionId;
	}

	/**
	 * Start over with the entities of the scenario on a map of the chart's
	 * size, centred on the origin.
	 */
	private synchronized void load(Scenario scenario) {
		mapSize = scenario.getLocation().copy();
		CoordsInt max = new CoordsInt(mapSize.getX() / 2, mapSize.getY() / 2);
		CoordsInt min = new CoordsInt(-mapSize.getX() / 2, -mapSize.getY() / 2);
		grid = new SpatialGrid(min, max, CELL_SIZE);
		entities.clear();
		zones.clear();
		removals.clear();
		ticks = 0;
		sessionId = System.currentTimeMillis();
		Iterator i = scenario.entityIterator();
		while (i.hasNext()) {
			addEntity((Entity) i.next());
		}
	}

	public void update() {
		tick();
	}

	/**
	 * Advance the world one tick.
	 */
	public synchronized void tick() {
		ticks++;
		addQueued();
		Entity[] all = (Entity[]) entities.toArray(new Entity[entities.size()]);
		for (int i = 0; i < all.length; i++) {
			all[i].applyForces();
			all[i].moveStep();
		}
		if (grid != null) {
			grid.clear();
			for (int i = 0; i < all.length; i++) {
				grid.addObject(all[i]);
			}
			grid.updateDirtyCells();
		}
		CollisionQueue.getInstance().flush();
		runCallbacks();
		for (int i = 0; i < all.length; i++) {
			all[i].clearTransient();
		}
		removeQueued();
	}

	/**
	 * Collide a pair whose bounds meet and queue the reactions of a hit.
	 */
	public void handleCollision(Entity first, Entity second) {
		CollisionTest result = CollisionDispatcher.getInstance().collide(first, second);
		if (result instanceof ShapePairCollision) {
			CollisionQueue.getInstance().process((ShapePairCollision) result);
		}
	}

	private void addQueued() {
		Zone[] queued = (Zone[]) zones.toArray(new Zone[zones.size()]);
		zones.clear();
		for (int i = 0; i < queued.length; i++) {
			Entity entity = queued[i].getEntity();
			entity.setPosition(queued[i].getPosition());
			entity.setVelocity(queued[i].getVelocity());
			addEntity(entity);
			if (queued[i].hasSecondary()) {
				addEntity(queued[i].getSecondary());
			}
		}
	}

	private void runCallbacks() {
		ThrowingCallback[] pending = (ThrowingCallback[]) callbacks.toArray(new ThrowingCallback[callbacks.size()]);
		GameProvider provider = new GameProvider();
		for (int i = 0; i < pending.length; i++) {
			try {
				pending[i].onEntityAdded(provider);
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
	}

	private void removeQueued() {
		Iterator i = removals.iterator();
		while (i.hasNext()) {
			entities.remove(i.next());
		}
		removals.clear();
	}

	public synchronized void addEntity(Entity entity) {
		if (!entities.contains(entity)) {
			entities.add(entity);
			entity.refreshShape();
		}
	}

	/**
	 * The entity leaves the world at the end of the tick.
	 */
	public synchronized void removeEntity(Entity entity) {
		removals.add(entity);
	}

	/**
	 * The zone's entities join the world at the start of the next tick.
	 */
	public synchronized void addZone(Zone zone) {
		zones.add(zone);
	}

	public synchronized void addCallback(ThrowingCallback callback) {
		callbacks.add(callback);
	}

	public synchronized void removeCallback(ThrowingCallback callback) {
		callbacks.remove(callback);
	}

	public synchronized Iterator entityIterator() {
		return new ArrayList(entities).iterator();
	}

	public List getGhosts() {
		List ghosts = new ArrayList();
		Iterator i = entityIterator();
		while (i.hasNext()) {
			Object entity = i.next();
			if (entity instanceof GhostEntity) {
				ghosts.add(entity);
			}
		}
		return ghosts;
	}

	/**
	 * The quick bounds of every entity.
	 */
	public Set getBoxes() {
		Set boxes = new HashSet();
		Iterator i = entityIterator();
		while (i.hasNext()) {
			boxes.add(((Entity) i.next()).getQuickBounds());
		}
		return boxes;
	}

	public Coords getMapSize() {
		return mapSize.getImmutable();
	}

	public Clock getView() {
		return this;
	}

	/**
	 * The centre of the map: load() lays the map around the origin.
	 */
	public Coords getCenter() {
		return new CoordsDouble();
	}

	public SpatialBounds getSpatialBounds() {
		return new SpatialBounds();
	}

	public String getReport() {
		return ticks + " " + entities.size();
	}

	//// EntityGroup ///////////////////////////////////////////////////////

	/**
	 * The gravity wells of the entities.
	 */
	public List getEntities() {
		List wells = new ArrayList();
		Iterator i = entityIterator();
		while (i.hasNext()) {
			GravityWell well = ((Entity) i.next()).getGravityWell();
			if (well != null) {
				wells.add(well);
			}
		}
		return wells;
	}

	public boolean isActive() {
		return running;
	}

	/**
	 * The archetypes of the entities.
	 */
	public List getArchetypes() {
		List archetypes = new ArrayList();
		Iterator i = entityIterator();
		while (i.hasNext()) {
			archetypes.add(((Entity) i.next()).getArchetype());
		}
		return archetypes;
	}

	/**
	 * The blip with the id in any player's blip container, or null.
	 */
	public Blip3 getBlip(short id) {
		Iterator i = getGhosts().iterator();
		while (i.hasNext()) {
			AbstractBlipContainer container = GhostEntity.getBlipContainer((GhostEntity) i.next());
			if (container != null && container.hasBlipId(id)) {
				return (Blip3) container.getBlip(id);
			}
		}
		return null;
	}
}
