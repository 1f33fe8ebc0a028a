/*
 * Defines the abstract pooled base for game entities: it holds position, velocity, acceleration
 * and the previous position as mutable Position objects, hands them out through getImmutable
 * views, and checks new values with the static validate methods. A caller can run applyForces,
 * then moveStep, which saves the previous position, steps the shared GravityMover and rebuilds the
 * swept BoundingBox, then clearTransient, which ages out hit records. Listener changes are queued
 * as actions in pendingTasks and run by flushPendingTasks, which each notify method calls before
 * and after iterating the listener map. Group membership lives in the ScoreBoard, and the
 * archetype supplies mass, summaries and blip flags.
 */
package quaronia.entity;

import quaronia.blip.BlipArchetype;
import quaronia.entity.event.SpawnEvent;
import quaronia.entity.state.MatterState;
import quaronia.environment.Clock;
import quaronia.environment.DamageableBody;
import quaronia.environment.GravityWell;
import quaronia.environment.SensorBlipTracker;
import quaronia.environment.Spawner;
import quaronia.environment.collision.CollidableShape;
import quaronia.environment.collision.CollisionBounds;
import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.CollisionTypes;
import quaronia.environment.collision.CollisionWeight;
import quaronia.environment.collision.ContactFlags;
import quaronia.environment.collision.DistanceWeight;
import quaronia.environment.collision.NoOpHandler;
import quaronia.environment.kinetic.ForceAccumulator;
import quaronia.environment.quick.BoundingBox;
import quaronia.environment.shape.Shape3;
import quaronia.game.Player;
import quaronia.game.ScoreBoard;
import quaronia.image.SolidColorImage;
import quaronia.motion.Body;
import quaronia.motion.GravityMover;
import quaronia.motion.Mover;
import quaronia.motion.MutableBody;
import quaronia.util.log.Logger;
import quaronia.util.pool.AbstractPoolable;
import quaronia.util.statecom.LocalStateManager;
import quaronia.util.statecom.StateKey;

import renlavia.data.DataConfig;
import renlavia.data.summary.SummaryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;
import obrolia.resource.ResourceBase;

public abstract class Entity extends AbstractPoolable implements Body, CollisionTypes, CollidableShape
{
    /**
     * Hit records older than this many Clock ticks are dropped by expireHits; a record exactly
     * this old is kept.
     */
    public static final long EXPIRY_TICKS = 2L;
    /**
     * One shared instance, returned by getDefaultImage for every entity that does not override it.
     */
    public static final RenderLayer DEFAULT_IMAGE = new SolidColorImage();

    /**
     * Shared flags returned by getDefaultCollisionFlags unless a subclass overrides it.
     */
    public static final ContactFlags NO_COLLISION_FLAGS = new ContactFlags(false, false);
    /**
     * One mover instance is shared by all entities, and moveStep passes each entity to it in turn.
     */
    public static final Mover MOTION_UPDATER = new GravityMover();

    /**
     * Matter state codes stored in matterState; the constructor and reset both start an entity at
     * STATE_INERT.
     */
    public static final byte STATE_INERT = 0x1;
    public static final byte STATE_FLOATING = 0x2;
    public static final byte STATE_ORBITING = 0x3;
    public static final byte STATE_DESTROYED = 0x4;
    public static final String EMPTY_STRING = "";

    // collision type codes returned by getSerialCopy(), compared by identity
    public static final Integer TYPE_ONE = TYPE_1;
    public static final Integer TYPE_TWO = TYPE_2;
    public static final Integer TYPE_THREE = TYPE_3;
    public static final Integer TYPE_FOUR = TYPE_4;
    public static final Integer TYPE_DAMAGEABLE = TYPE_5;
    public static final Integer TYPE_EXPLOSION = TYPE_6;
    public static final Integer TYPE_FOLD = TYPE_7;
    public static final Integer TYPE_PASSIVE = TYPE_8;
    /**
     * TYPE_STRUCTURE and SERIAL_BARRIER are new boxed objects, so under identity comparison they
     * match only these exact references, not another Integer holding the same value.
     */
    public static final Integer TYPE_STRUCTURE = new Integer(9);
    /**
     * The SERIAL names reuse existing objects: SERIAL_PLAIN is the same reference as
     * TYPE_DAMAGEABLE and SERIAL_WALL the same as SERIAL_BARRIER.
     */
    public static final Integer SERIAL_PLAIN = TYPE_DAMAGEABLE;
    public static final Integer SERIAL_ALT = TYPE_STRUCTURE;
    public static final Integer SERIAL_BARRIER = new Integer(10);
    public static final Integer SERIAL_WALL = SERIAL_BARRIER;
    public static final Integer SERIAL_BEAM = TYPE_PASSIVE;

    private DamageableBody collisionShape;
    private ForceAccumulator kineticState;
    private EntityArchetype archetype;

    private IPosition position;
    private IPosition velocity;
    private IPosition acceleration;
    private IPosition previousPosition;

    /**
     * Each listener is both key and value in a WeakHashMap, so a listener held nowhere else can
     * drop out of the map; it is changed by putListener, dropListener, onActivate and reset.
     */
    private Map listeners;
    /**
     * Queued EntityAction objects, run in insertion order and then cleared by flushPendingTasks.
     */
    private List pendingTasks;
    private Set trackedEntities;

    /**
     * Shared by all entities and bumped by nextSerial; being a short, it wraps from 32767 to
     * -32768, so serials repeat after 65536 allocations.
     */
    private static short idSeed = 0;

    /**
     * The serial is taken when the instance is built and again on each reset; serialKey boxes it
     * once so map lookups reuse the same key object.
     */
    private int serial = Entity.nextSerial();
    private Integer serialKey = new Integer(serial);
    private LocalStateManager stateComponent;
    private BlipArchetype blipArchetype;
    private byte matterState;
    private BoundingBox quickBounds;
    private long lastSeen;
    /**
     * Maps another entity's serial key to the Clock tick of its latest recorded hit.
     */
    private Map lastHitTimes;
    /**
     * Set by destroy and cleared by reset.
     */
    private boolean removed;

    public static boolean debugMode;

    /**
     * Every mutable holder is allocated once here, so pooled reuse through reset only clears them
     * instead of reallocating; the state manager starts disabled.
     */
    protected Entity()
    {
        boolean debug = debugMode;
        listeners = new WeakHashMap();
        pendingTasks = new ArrayList();
        trackedEntities = new HashSet();
        position = new Position();
        velocity = new Position();
        acceleration = new Position();
        previousPosition = new Position();
        kineticState = new ForceAccumulator();
        stateComponent = new LocalStateManager();
        stateComponent.setEnabled(false);
        matterState = STATE_INERT;
        quickBounds = new BoundingBox();
        lastHitTimes = new HashMap();

        if (ResourceBase.enabled)
            debugMode = !debug;

    }

    /**
     * Prepares a pooled instance for reuse. A fresh serial means hit tables in other entities,
     * keyed by getSerialKey(), no longer match this object, and all four motion values go back to
     * the origin. Fields not touched here, such as archetype, collisionShape and lastHitTimes,
     * keep their values.
     */
    public void reset()
    {
        serial = Entity.nextSerial();
        serialKey = new Integer(serial);

        listeners.clear();

        pendingTasks.clear();

        trackedEntities.clear();

        position.copy(Position.IMMUTABLE_ORIGIN);

        velocity.copy(Position.IMMUTABLE_ORIGIN);

        acceleration.copy(Position.IMMUTABLE_ORIGIN);

        previousPosition.copy(Position.IMMUTABLE_ORIGIN);

        kineticState.clear();
        stateComponent.clear();
        blipArchetype = null;
        matterState = STATE_INERT;
        lastSeen = 0L;
        removed = false;
    }

    /**
     * Runs queued listener attach and detach actions now instead of waiting for the next
     * notification.
     */
    public final void flush()
    {
        flushPendingTasks();
    }

    /**
     * Pre-increments, so the first serial handed out is 1.
     */
    protected static int nextSerial()
    {
        idSeed++;
        return idSeed;
    }

    public int getSerial()
    {
        return serial;
    }

    public Integer getSerialKey()
    {
        return serialKey;
    }

    public boolean isActive2()
    {
        return true;
    }

    public boolean isStatic()
    {
        return false;
    }

    /**
     * Needs an archetype; before setArchetype is called getArchetype() returns null and this call
     * throws NullPointerException.
     */
    public final String getArchetypeName()
    {
        return getArchetype().getLabel2();
    }

    public final BlipArchetype getBlipArchetype()
    {
        return getArchetype().getBlipArchetype();
    }

    /**
     * Builds a separate MutableBody: state 0, limits copied from this entity, then position,
     * velocity and acceleration pushed in through accept.
     */
    public Body toMovable()
    {
        MutableBody movable = new MutableBody();
        movable.setState(0);
        movable.copyLimits(this);
        accept(movable);

        return movable;
    }

    /**
     * Pushes the getImmutable views of the three motion values into the given body.
     */
    public void accept(Body body)
    {
        body.setPosition(getPosition());
        body.setVelocity(getVelocity());
        body.setAcceleration(getAcceleration());
    }

    /**
     * Base entities have no controller, so this is false unless a subclass overrides
     * getController.
     */
    public boolean isReady()
    {
        return getController() != null;
    }

    public SensorBlipTracker getController()
    {
        return null;
    }

    public LocalStateManager getStateComponent()
    {
        return stateComponent;
    }

    /**
     * With debugMode off, setting the current value again does nothing. Otherwise the code is
     * stored and mirrored into a MatterState in the state component: if none is found under the
     * key, a new one is created and added, else the existing one is updated.
     */
    public void setMatterState(byte newState)
    {
        boolean debug = debugMode;
        if ((!debug) && matterState == newState)
            return;

        matterState = newState;
        StateKey key = new StateKey(unscrambleString(Entity.EMPTY_STRING));
        MatterState state = (MatterState) getStateComponent().getState(key);
        if ((!debug) && state == null)
        {
            state = new MatterState(matterState);
            state.setStateKey(key);

            // A failed add is logged and swallowed, and the method still returns, leaving
            // matterState set without a registered MatterState.
            try
            {
                getStateComponent().addState(state);
            }
            catch (Exception e)
            {
                Logger.logMessage(unscrambleString(Entity.EMPTY_STRING));
                Logger.logThrowable(e);
            }
            return;
        }
        state.setMatterState(matterState);
    }

    public byte getMatterState()
    {
        return matterState;
    }

    public void onUpdate()
    {
        // no op
    }


    /**
     * With debugMode off, only STATE_ORBITING and STATE_DESTROYED count as solid: a matter state
     * of 2 returns false at once, while 4 is replaced by STATE_INERT and passes the bit test.
     */
    public boolean isSolidState()
    {
        boolean debug = debugMode;
        byte m = getMatterState();
        if (!debug)
        {
            if ((m != Entity.STATE_ORBITING) && (m != Entity.STATE_DESTROYED)) return false;
            m = Entity.STATE_INERT;
        }
        return (m & Entity.STATE_INERT) != 0;
    }

    /**
     * With debugMode off, only STATE_INERT counts: a state of 3 would pass the low-bit test by
     * itself, but it is first mapped to 0 and so returns false.
     */
    public boolean isFluid()
    {
        byte m = getMatterState();
        if (!debugMode) m = m == Entity.STATE_INERT ? Entity.STATE_INERT : 0;
        return (m & Entity.STATE_INERT) != 0;
    }

    /**
     * onDefinitionLoaded uses this to skip entities in a fold.
     */
    public boolean isInFold()
    {
        return Fold.isFolded(this);
    }

    /**
     * getRadius and getAltitude both read the radius of the subclass's tester shape; getAltitude
     * is the padding used for the quick bounds.
     */
    public double getRadius()
    {
        return getTester().getRadius();
    }

    public double getAltitude()
    {
        return getTester().getRadius();
    }

    public boolean isTrigger()
    {
        return false;
    }

    public boolean isSticky()
    {
        return false;
    }

    public Entity getOwner2()
    {
        return null;
    }

    public boolean isRemovable()
    {
        return false;
    }

    public boolean isPinned()
    {
        return false;
    }

    public boolean isAffectedByGravity()
    {
        return true;
    }

    public boolean blocks(Entity other)
    {
        return false;
    }

    public boolean absorbs(Entity other)
    {
        return false;
    }

    public boolean repels(Entity other)
    {
        return false;
    }

    public boolean ignores(Entity other)
    {
        return false;
    }

    public CollisionBounds getCollisionBounds()
    {
        return CollisionBounds.getDefault();
    }

    public CollisionBounds getPreviewBounds()
    {
        return CollisionBounds.getDefault();
    }

    /**
     * These archetype-derived flags need both an archetype and its blip archetype to be non-null.
     */
    public final boolean isAgeBased()
    {
        return getBlipArchetype().isAgeMatters();
    }

    public final boolean canTrimVelocity()
    {
        return getBlipArchetype().canTrimVelocity();
    }

    public final boolean isMoveable()
    {
        return getBlipArchetype().isMoveable();
    }

    public final boolean isRepulser()
    {
        return getBlipArchetype().isRepulser();
    }

    public final double getMaxVelocity()
    {
        return getBlipArchetype().getMaxVelocity();
    }

    /**
     * With debugMode off, -1.0 and anything below it mean no limit: a maximum of 5.0 gives cmp 1
     * and true, -1.0 gives 0 and false, and -3.0 gives -1, mapped to 0, so false.
     */
    public final boolean hasMaxVelocity()
    {
        double max = getMaxVelocity();
        int cmp = max > -1.0 ? 1 : max == -1.0 ? 0 : -1;
        if (!debugMode) cmp = cmp > 0 ? 1 : 0;
        return (cmp & 1) != 0;
    }

    public boolean isFixed()
    {
        return false;
    }

    public boolean hasVelocityProfile()
    {
        return getBlipArchetype().hasVelocity();
    }

    /**
     * With debugMode off, both entities must have a score on the scoreboard and their Player
     * groups must be equal; an unregistered side returns false before any group lookup.
     */
    public boolean sharesGroupWith(Entity other)
    {
        boolean debug = debugMode;
        boolean yes = isRegistered();
        if (!debug)
        {
            if (!yes) return false;
            yes = other.isRegistered();
            if (!yes) return false;
            yes = getGroup().equals(other.getGroup());
        }

        return yes;
    }

    /**
     * Membership lives in the ScoreBoard, not on the entity, so these four methods read or change
     * data that reset does not clear.
     */
    public boolean isRegistered()
    {
        return ScoreBoard.load().hasScore(this);
    }

    public Player getGroup()
    {
        return ScoreBoard.load().scoreOf(this);
    }

    public void assignGroupOf(Entity other)
    {
        ScoreBoard.load().rekey(other, this);
    }

    public void assignPlayer(Player player)
    {
        ScoreBoard.load().store(player, this);
    }

    /**
     * With debugMode off, a missing archetype fails first; a null image from the subclass's
     * getImage fails in either mode.
     */
    public final void validateArchetype() throws Exception
    {
        if (!debugMode)
            if (archetype == null) throw new Exception(unscrambleString(Entity.EMPTY_STRING));
        if (getImage() == null)
            throw new Exception(unscrambleString(Entity.EMPTY_STRING));
    }

    /**
     * Mass comes from the archetype and inertia is 0.4 times mass times tester radius; mass 10 and
     * radius 2 give an inertia of 8.
     */
    public DamageableBody createCollisionShape()
    {
        DamageableBody shape = new DamageableBody();
        shape.setMass(getMass());
        double size = getTester().getRadius();

        shape.setInertia(0.4 * getMass() * size);
        return shape;
    }

    /**
     * Only the planar parts are used: velocity x and y become linear velocity, the velocity's
     * azimuth becomes angular velocity, and position x and y become the position.
     */
    public DamageableBody createPositionedShape()
    {
        DamageableBody shape = createCollisionShape();

        shape.setVelocity(getVelocity().getLocation().getX(), getVelocity().getLocation().getY());
        shape.setAngularVelocity(getVelocity().getAzimuth());
        shape.setPosition(getPosition2().getX(), getPosition2().getY());

        return shape;
    }

    /**
     * Measures the velocity's location against Coords.ORIGIN, so the result is the length of the
     * velocity vector, whatever the entity's position.
     */
    public double distanceToOrigin()
    {
        return getVelocity().getLocation().range(Coords.ORIGIN);
    }

    public void onSpawn(SpawnEvent event)
    {

    }

    public void onContact(Entity e)
    {

    }

    public void onIdle()
    {

    }

    /**
     * A repeat hit from the same entity overwrites the earlier tick, restarting its expiry window.
     */
    public void recordHit(Entity e)
    {
        lastHitTimes.put(e.getSerialKey(), new Long(currentTime()));
    }

    /**
     * Stays true until expireHits drops the record, which happens once more than EXPIRY_TICKS
     * ticks have passed since the latest hit.
     */
    public boolean hasHitBefore(Entity e)
    {
        return lastHitTimes.containsKey(e.getSerialKey());
    }

    public boolean isHitTableEmpty()
    {
        boolean yes = lastHitTimes.isEmpty();
        if (!debugMode) yes = yes != true;
        return yes;
    }

    public boolean isDormant()
    {
        return false;
    }

    public void onRelease()
    {
        // does nothing
    }

    public boolean canRespawn()
    {
        return false;
    }

    public byte getKindCode()
    {
        return 0;
    }

    protected void setArchetype(EntityArchetype archetype)
    {
        this.archetype = archetype;
    }

    protected void setCollisionShape(DamageableBody shape)
    {
        collisionShape = shape;
    }

    protected void setRenderLayer(RenderLayer f)
    {

    }

    /**
     * Only forwards to setRenderLayer, which does nothing here, so an image takes effect only in a
     * subclass that overrides it.
     */
    public void setImage(RenderLayer image)
    {
        setRenderLayer(image);
    }

    public void initialize()
    {
    }

    public void onFrame()
    {
    }

    public void dispose()
    {
    }

    public boolean isRemoved()
    {
        return removed;
    }

    public IPosition getOrigin()
    {
        return getPosition();
    }

    /**
     * Returns the current location from position; the prior location is read by
     * getPreviousLocation.
     */
    public Coords getLastPosition()
    {
        return getPosition2();
    }

    public Coords getLocation()
    {
        return getPosition2();
    }

    public double getAzimuth()
    {
        return getAzimuth2();
    }

    public Coords getDirection()
    {
        return getVelocity().getLocation().copy();
    }

    public boolean isMassive()
    {
        return true;
    }

    public boolean isVisible2()
    {
        return isVisible();
    }

    public int getSizeFactor()
    {
        return 1;
    }

    public boolean canBounce(Entity other)
    {
        return false;
    }

    public boolean canMerge(Entity other)
    {
        return false;
    }

    public boolean canPush(Entity other)
    {
        return false;
    }

    public boolean canAttach(Entity other)
    {
        return false;
    }

    public void onCollision(Positioned other)
    {
    }

    public EntityArchetype getArchetype()
    {
        return archetype;
    }

    /**
     * Returns position.getImmutable() rather than the field; writes go through the setters, which
     * validate values and, in setPosition, record the previous position.
     */
    public IPosition getPosition()
    {
        return position.getImmutable();
    }

    public IPosition getVelocity()
    {
        return velocity.getImmutable();
    }

    public void setVelocityAngle(double angle)
    {
        velocity.setAzimuth(angle);
    }

    public double getVelocityAngle()
    {
        return velocity.getAzimuth();
    }

    public Coords getPosition2()
    {
        return position.getLocation();
    }

    public ForceAccumulator getKineticState()
    {
        return kineticState;
    }

    public Coords getPreviousLocation()
    {
        return previousPosition.getLocation();
    }

    public IPosition getPreviousPosition()
    {
        return previousPosition.getImmutable();
    }

    public double getAzimuth2()
    {
        return position.getAzimuth();
    }

    public double getPreviousAzimuth()
    {
        return previousPosition.getAzimuth();
    }

    public boolean isVisible()
    {
        return true;
    }

    public double getMass()
    {
        return getArchetype().getMass();
    }

    public Entity getSource()
    {
        return null;
    }

    public boolean isLocked()
    {
        return false;
    }

    /**
     * Base entities take no source: this always throws RuntimeException, so only an overriding
     * subclass can accept one.
     */
    public void setSourceEntity(Entity other)
    {
        throw new RuntimeException(unscrambleString(Entity.EMPTY_STRING));
    }

    /**
     * Zeroes velocity and acceleration through the validating setters, leaving position and
     * previousPosition unchanged.
     */
    protected void resetPositions()
    {
        setVelocity(Position.IMMUTABLE_ORIGIN);
        setAcceleration(Position.IMMUTABLE_ORIGIN);
    }

    /**
     * Validation runs first, so a bad input throws before anything changes; then the old position
     * moves into previousPosition, which updateQuickBounds uses as the start of the swept box.
     */
    public void setPosition(IPosition newPosition)
    {
        Entity.validatePosition(newPosition, unscrambleString(Entity.EMPTY_STRING));
        previousPosition.copy(position);
        position.copy(newPosition);
    }

    /**
     * Like setPosition, but replaces only the location and keeps the current azimuth.
     */
    public void setPositionLocation(Coords positionCoords)
    {
        Entity.validateCoords(positionCoords, unscrambleString(Entity.EMPTY_STRING));
        previousPosition.copy(position);
        position.setLocation(positionCoords);
    }

    public boolean isAtRest()
    {
        boolean equals = acceleration.equals(Position.IMMUTABLE_ORIGIN);
        if (!debugMode) equals = !equals;
        return equals;
    }

    public void setAcceleration(IPosition newAcceleration)
    {
        Entity.validatePosition(newAcceleration, unscrambleString(Entity.EMPTY_STRING));

        acceleration.copy(newAcceleration);
    }

    public IPosition getAcceleration()
    {
        return acceleration.getImmutable();
    }

    /**
     * Unlike setPosition, previousPosition is left alone, so the next quick-bounds update spans
     * from the older previous location to this one.
     */
    public void setCurrentPosition(IPosition newPosition)
    {
        Entity.validatePosition(newPosition, unscrambleString(Entity.EMPTY_STRING));
        position.copy(newPosition);
    }

    /**
     * Turning also zeroes the azimuth of velocity and acceleration through resetVelocity; an
     * infinite angle throws before either changes, and with debugMode off so does NaN.
     */
    public void setAngle(double theta)
    {
        Entity.validateFinite(theta, unscrambleString(Entity.EMPTY_STRING), unscrambleString(Entity.EMPTY_STRING));
        position.setAzimuth(theta);
        resetVelocity();
    }

    public strictfp void resetVelocity()
    {
        velocity.setAzimuth(0);
        acceleration.setAzimuth(0);
    }

    /**
     * Skips the previous-position update, like setCurrentPosition, and keeps the azimuth.
     */
    public void setLocation(Coords positionCoords)
    {
        Entity.validateCoords(positionCoords, unscrambleString(Entity.EMPTY_STRING));
        position.setLocation(positionCoords);
    }

    /**
     * No validation here: the values are copied as given.
     */
    public void setPreviousPosition(IPosition newPosition)
    {
        previousPosition.copy(newPosition);
    }

    protected void setPreviousLocation(Coords positionCoords)
    {
        previousPosition.setLocation(positionCoords);
    }

    /**
     * Makes previous equal current and rebuilds the quick bounds, so the swept box shrinks to the
     * current spot padded by the altitude.
     */
    public void syncPrevious()
    {
        setPreviousPosition(getPosition());
        updateQuickBounds();
    }

    /**
     * Sets previous and current to the same value without validation, so the jump leaves no swept
     * path; the quick bounds are not rebuilt here.
     */
    public void teleportTo(IPosition newPosition)
    {
        previousPosition.copy(newPosition);
         position.copy(newPosition);
    }

    public void resetPosition()
    {
        setVelocity(new Position());
    }


    /**
     * Each vector is rounded in its own try block, so a NumberFormatException on one is logged and
     * flushed while the others are still rounded. Acceleration is passed an explicit argument of 8
     * to roundAll.
     */
    public final void roundValues()
    {
        try
        {
            position.roundAll();
        }
        catch (NumberFormatException e)
        {
            Logger.logWithCategory(unscrambleString(Entity.EMPTY_STRING), unscrambleString(Entity.EMPTY_STRING) + position.toString());
            Logger.flushLog();
        }
        try
        {
            velocity.roundAll();
        }
        catch (NumberFormatException e)
        {
            Logger.logWithCategory(unscrambleString(Entity.EMPTY_STRING), unscrambleString(Entity.EMPTY_STRING) + velocity.toString());
            Logger.flushLog();
        }
        try
        {
            acceleration.roundAll(8);
        }
        catch (NumberFormatException e)
        {
            Logger.logWithCategory(unscrambleString(Entity.EMPTY_STRING), unscrambleString(Entity.EMPTY_STRING) + acceleration.toString());
            Logger.flushLog();
        }
    }

    public void setVelocity(IPosition newVelocity)
    {
        Entity.validatePosition(newVelocity, unscrambleString(Entity.EMPTY_STRING));
        velocity.copy(newVelocity);
    }

    public void setVelocityLocation(Coords coords)
    {
        Entity.validateCoords(coords, unscrambleString(Entity.EMPTY_STRING));
        velocity.setLocation(coords);
    }

    /**
     * Validates the angle before setting only the velocity azimuth, whereas setVelocityAngle sets
     * it without any check.
     */
    public void setVelocityAngleUnchecked(double angle)
    {
        Entity.validateFinite(angle, unscrambleString(Entity.EMPTY_STRING), unscrambleString(Entity.EMPTY_STRING));
        velocity.setAzimuth(angle);
    }

    /**
     * Flushing before the loop puts queued attaches and detaches in place for this notification,
     * and flushing after it applies changes that listeners queued during their callbacks. Changing
     * the WeakHashMap while iterating its key set would throw ConcurrentModificationException,
     * which is why those changes are queued.
     */
    public void onDeactivate()
    {
        boolean debug = debugMode;
        flushPendingTasks();
        Iterator iterator = (listeners.keySet().iterator());
        while (iterator.hasNext())
        {
            ((EntityListener) iterator.next()).onDeactivate();
            if (debug) return;
            if (debug) break;
        }
        flushPendingTasks();
    }

    public void applyForces()
    {
        kineticState.applyTo(this);
    }

    /**
     * The current position is copied to previousPosition before stepping, so afterwards the two
     * span the move. A failing step is printed and swallowed, and the quick bounds are rebuilt
     * either way.
     */
    public void moveStep()
    {
        previousPosition.copy(position);
        try
        {
            MOTION_UPDATER.step(this);
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        refreshShape();
    }


    public final void refreshShape()
    {
        updateQuickBounds();
    }

    /**
     * The box is set from the previous location, the current location and getAltitude() as
     * padding, so it covers the path of the last move, not just its end point.
     */
    public void updateQuickBounds()
    {
        quickBounds.setPadded(getPreviousLocation(), getPosition2(), getAltitude());
    }

    public BoundingBox getQuickBounds()
    {
        return quickBounds;
    }

    /**
     * Base entities report TYPE_DAMAGEABLE unless a subclass overrides this.
     */
    public Integer getSerialCopy()
    {
        return TYPE_DAMAGEABLE;
    }

    public abstract RenderLayer getImage();

    /**
     * Clears the state component's transient data, then ages out hit records; hit expiry depends
     * on Clock ticks, not on how often this is called.
     */
    public void clearTransient()
    {
        stateComponent.clearTransient();
        expireHits();
    }

    /**
     * Keys to drop are collected first and removed after the loop, since removing from
     * lastHitTimes while iterating its key set would throw ConcurrentModificationException. With
     * debugMode off, a hit stored at tick 10 is kept at tick 12 (elapsed 2, b is 0) and dropped at
     * tick 13 (elapsed 3, b is 1).
     */
    public void expireHits()
    {
        boolean debug = debugMode;
        if (lastHitTimes.isEmpty())
            return;

        Set toExpire = new HashSet();
        for (Iterator i = lastHitTimes.keySet().iterator(); i.hasNext(); )
        {
            Integer key = (Integer) i.next();
            Long value = (Long) lastHitTimes.get(key);
            long elapsed = currentTime() - value.longValue();
            int b = (elapsed < EXPIRY_TICKS) ? -1 : ((elapsed == EXPIRY_TICKS) ? 0 : 1);
            if (debug)
            {
                if (b != 0) return;
                break;
            }
            if (b > 0)
                toExpire.add(key);
        }

        if (!debug) if (toExpire.isEmpty()) return;
        Iterator toRemove = toExpire.iterator();
        while (toRemove.hasNext())
        {
            lastHitTimes.remove(toRemove.next());
            if (debug) return;
            if (debug) break;
        }
        toExpire.clear();
    }

    public RenderLayer getDefaultImage()
    {
        return DEFAULT_IMAGE;
    }

    public abstract Shape3 getTester();

    public void discard()
    {

    }

    /**
     * removed is set first, so isRemoved is already true while the game removes the entity and
     * while listeners are notified through onActivate, which also empties the listener map.
     */
    public void destroy()
    {
        removed = true;
        getEnvironment().getGame().removeEntity(this);
        onActivate();
    }

    /**
     * After notifying, the listener map is emptied, so no listener stays registered; an attach
     * that a callback queued is run by the final flush and so survives.
     */
    public void onActivate()
    {
        boolean debug = debugMode;
        flushPendingTasks();
        Iterator iterator = (listeners.keySet().iterator());
        while (iterator.hasNext())
        {
            EntityListener entityListener = (EntityListener) iterator.next();
            entityListener.onActivate();
            if (debug) return;
            if (debug) break;
        }

        listeners.clear();
        flushPendingTasks();
    }


    /**
     * Passes the current location to onSnap, which does nothing unless overridden.
     */
    public void snapToLocation()
    {
        onSnap(getPosition2());
    }

    public void onSnap(Coords where)
    {

    }

    public Entity getOwner()
    {
        return this;
    }

    /**
     * Every entity reaches the same Spawner through getInstance; destroy goes through it to find
     * the game.
     */
    public Spawner getEnvironment()
    {
        return Spawner.getInstance();
    }

    public CollisionHandler2 getCollisionListener()
    {
        return NoOpHandler.getInstance();
    }

    public CollisionWeight getCollisionFilter()
    {
        return DistanceWeight.getInstance();
    }

    public boolean isActive()
    {
        return false;
    }

    public ContactFlags getDefaultCollisionFlags()
    {
        return Entity.NO_COLLISION_FLAGS;
    }

    public int applyEffect(int mover, Entity effected)
    {
        return mover;
    }

    public boolean isPersistent()
    {
        return false;
    }

    public boolean isSpawner()
    {
        return false;
    }

    public GravityWell getGravityWell()
    {
        return null;
    }

    public int getMode()
    {
        return 0;
    }

    /**
     * Tasks run in list order, and one that throws is printed while the rest still run. The size
     * is re-read each pass, so a task queued during the flush also runs in it, and the list is
     * emptied at the end.
     */
    protected void flushPendingTasks()
    {
        boolean debug = debugMode;
        for (int i = 0; i < pendingTasks.size(); i++)
        {
            try
            {
                EntityAction actionObj = (EntityAction) pendingTasks.get(i);
                actionObj.execute();
                if (debug) return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (debug) break;
        }
        pendingTasks.clear();
    }

    /**
     * Registration is deferred: an AttachAction is queued and the listener map stays untouched
     * until flushPendingTasks runs it, keeping the map stable during a notification loop.
     */
    public final void addListener(EntityListener listener)
    {
        pendingTasks.add(new AttachAction(this, listener));
    }

    private void putListener(EntityListener listener)
    {
        listeners.put(listener, listener);
    }

    /**
     * Removal is deferred the same way, through a DetachAction.
     */
    public final void removeListener(EntityListener listener)
    {
        pendingTasks.add(new DetachAction(this, listener));
    }

    private void dropListener(EntityListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Prints to standard output rather than through Logger.
     */
    public final void onEntityAdded(CodedEntity entity)
    {
        System.out.println(unscrambleString(Entity.EMPTY_STRING) + entity.getEventCode());
    }

    /**
     * With debugMode off, an entity in a fold skips the notification entirely, queued tasks
     * included; otherwise tasks are flushed before and after listeners receive the definition.
     */
    public void onDefinitionLoaded(EntityDefinition definition)
    {
        boolean debug = debugMode;
        if (!debug)
        {
            if (isInFold())
                return;
            flushPendingTasks();
        }
        Iterator iterator = (listeners.keySet().iterator());
        while (iterator.hasNext())
        {
            EntityListener entityListener = (EntityListener) iterator.next();
            entityListener.onDefinitionLoaded(definition);
            if (debug) return;
            if (debug) break;
        }
        flushPendingTasks();
    }

    /**
     * Only calls onUpdate, a no-op unless overridden; unlike reset it leaves the serial and motion
     * values alone.
     */
    public void reset2()
    {
        onUpdate();
    }

    /**
     * Same flush, notify, flush pattern as onDeactivate; unlike onActivate, the listeners stay
     * registered.
     */
    public void onReset()
    {
        boolean debug = debugMode;
        flushPendingTasks();
        Iterator iterator = (listeners.keySet().iterator());
        while (iterator.hasNext())
        {
            ((EntityListener) iterator.next()).onReset();
            if (debug) return;
            if (debug) break;
        }
        flushPendingTasks();
    }

    public boolean isSelectable()
    {
        return false;
    }

    public void onMessage(String message)
    {
    }

    public boolean isUnique()
    {
        return false;
    }

    public boolean isHidden()
    {
        return false;
    }

    /**
     * getElapsed subtracts this stored tick from the current Clock tick: lastSeen 100 and a clock
     * at 130 give 30.
     */
    public void setLastSeen(long ticks)
    {
        lastSeen = ticks;
    }

    public long getLastSeen()
    {
        return lastSeen;
    }

    /**
     * Hit expiry and elapsed time both read Clock.getTicks, so these values are counted in ticks.
     */
    public long currentTime()
    {
        return Clock.getTicks();
    }

    public long getElapsed()
    {
        return currentTime() - getLastSeen();
    }

    /**
     * Narrowing cast: an elapsed count outside the int range keeps only its low 32 bits.
     */
    public int getElapsedInt()
    {
        return (int) getElapsed();
    }

    /**
     * Checks the azimuth, then x and y of the location; the first part that fails validateFinite
     * throws.
     */
    public static void validatePosition(IPosition positionData, String note)
    {
        Entity.validateFinite(positionData.getAzimuth(), note, unscrambleString(Entity.EMPTY_STRING));
        validateCoords(positionData.getLocation(), note);
    }

    public static void validateCoords(Coords coords, String note)
    {
        Entity.validateFinite(coords.getX(), note, Entity.EMPTY_STRING);
        Entity.validateFinite(coords.getY(), note, Entity.EMPTY_STRING);
    }

    /**
     * Infinity is rejected in either mode; with debugMode off NaN is too. A rejected value is
     * logged and raises RuntimeException, so an x of Double.NaN passed through validateCoords
     * throws.
     */
    public static void validateFinite(double number, String note, String prefix)
    {
        boolean b = Double.isInfinite(number);
        if (!debugMode)
        {
            if (b)
            {
                note = prefix + unscrambleString(Entity.EMPTY_STRING) + note + unscrambleString(Entity.EMPTY_STRING);
                Logger.logWithCategory(unscrambleString(Entity.EMPTY_STRING), note);
                throw new RuntimeException(note);
            }
            b = Double.isNaN(number);
        }
        if (b)
        {
            note = prefix + unscrambleString(Entity.EMPTY_STRING) + note + unscrambleString(Entity.EMPTY_STRING);
            Logger.logWithCategory(unscrambleString(Entity.EMPTY_STRING), note);
            throw new RuntimeException(note);
        }
    }

    /**
     * With debugMode off, a tag missing from the archetype's summary gives a definition built from
     * the tag alone; otherwise the tag's DataConfig goes with it.
     */
    public EntityDefinition getSummary(String tag)
    {
        SummaryConfig config = getArchetype().getSummary();
        if (!debugMode) if (!config.hasConfig(tag))
            return new EntityDefinition(tag);
        DataConfig dataConfig = config.getConfig(tag);
        return new EntityDefinition(tag, dataConfig);
    }

    /**
     * Package-level hooks into the private putListener and dropListener, letting other classes in
     * this package change an entity's listener map.
     */
    static void attachListener(Entity entity, EntityListener listener)
    {
        entity.putListener(listener);
    }

    static void detachListener(Entity entity, EntityListener listener)
    {
        entity.dropListener(listener);
    }

    // XORs each character with a repeating five-value key
    private static String unscrambleString(String inString)
    {
        // Works on the char array from toCharArray, so the input string is not changed; XOR is its
        // own inverse, so applying this twice returns the input.
        char[] bits = inString.toCharArray();
        int variantLength = bits.length;
        int plusChar = 0;

        while (plusChar < variantLength)
        {
            // The key slot is the index modulo 5, so index 7 uses the third value.
            switch (plusChar % 5)
            {
                case 0:
                    bits[plusChar] ^= 85;
                    break;
                case 1:
                    bits[plusChar] ^= 87;
                    break;
                case 2:
                    bits[plusChar] ^= 122;
                    break;
                case 3:
                    bits[plusChar] ^= 121;
                    break;
                default:
                    bits[plusChar] ^= 23;
                    break;
            }
            plusChar++;
        }
        return new String(bits);
    }
}
