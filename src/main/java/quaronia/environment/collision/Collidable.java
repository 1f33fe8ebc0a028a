/*
 * Holds the collision state of one body. It keeps current and previous positions, mass and flags,
 * the owning entity, the shape used for testing, and a handler. advancePosition shifts the current
 * position into the previous slot before storing the new one, which getDirection relies on to get
 * the last move. The radius, and so the altitude, come from the shape, so setShape must be called
 * before either is read.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.shape.Shape3;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

public class Collidable
implements CollidableShape
{
    private IPosition oldPosition;
    private IPosition position;
    private double mass;
    private boolean massive;
    private boolean trigger;
    private Entity owner;
    private Shape3 shape;
    private CollisionHandler2 handler;


    public Collidable()
    {
        this.oldPosition = new Position();
        this.position = new Position();
        this.mass = 0.0;
        this.massive = false;
        this.trigger = false;
    }


    public double getPreviousAzimuth()
    {
        return this.oldPosition.getAzimuth();
    }


    public double getAzimuth()
    {
        return this.position.getAzimuth();
    }


    public Coords getLocation()
    {
        return this.position.getLocation();
    }


    public Coords getPreviousLocation()
    {
        return this.oldPosition.getLocation();
    }


    public IPosition getPreviousPosition()
    {
        return this.oldPosition.getImmutable();
    }


    public IPosition getPosition()
    {
        return this.position.getImmutable();
    }


    /**
     * Advancing twice sets both the previous and the current position to pos, so the next
     * getDirection is zero and no jump from the old place shows up as motion.
     */
    public void setPosition(IPosition pos)
    {
        this.advancePosition(pos);
        this.advancePosition(pos);
    }


    /**
     * The order matters: the old current position must be saved before it is overwritten.
     */
    public void advancePosition(IPosition pos)
    {
        this.oldPosition.copy(this.position);
        this.position.copy(pos);
    }


    public double getAltitude()
    {
        return getRadius();
    }


    /**
     * Throws NullPointerException until setShape has been called.
     */
    public double getRadius()
    {
        return this.shape.getRadius();
    }


    /**
     * The way moved from the previous position.
     */
    public Coords getDirection()
    {
        // Current location minus previous location. A move from (2, 3) to (5, 7) gives (3, 4).
        Coords direction = getLocation().copy();
        direction.subtract(getPreviousLocation());
        return direction;
    }


    public double getMass()
    {
        return this.mass;
    }


    public void setMass(double mass)
    {
        this.mass = mass;
    }


    public boolean isMassive()
    {
        return this.massive;
    }


    public boolean isTrigger()
    {
        return this.trigger;
    }


    public void setMassive(boolean b)
    {
        this.massive = b;
    }


    public void setTrigger(boolean b)
    {
        this.trigger = b;
    }


    public boolean isStatic()
    {
        return false;
    }


    public Entity getOwner()
    {
        return this.owner;
    }


    public void setOwner(Entity owner)
    {
        this.owner = owner;
    }


    public Shape3 getTester()
    {
        return this.shape;
    }


    public void setShape(Shape3 shape)
    {
        this.shape = shape;
    }


    public void setHandler(CollisionHandler2 handler)
    {
        this.handler = handler;
    }


    public CollisionHandler2 getCollisionListener()
    {
        return this.handler;
    }


    /**
     * Returns the value unchanged and does not use the entity.
     */
    public int applyEffect(int value, Entity e)
    throws Exception
    {
        return value;
    }

}
