package quaronia.entity;

import quaronia.environment.shape.PointShape;
import quaronia.environment.shape.Shape3;

import obrolia.image.RenderLayer;

/**
 * Represents an explosion archetype.
 */
public class ExplosionArchetype extends EntityArchetype {

    /** The image to generate. */
    private RenderLayer renderer;

    /** How long the explosion lasts. */
    private int duration = 1;

    /** The radius to use in the result. */
    private double radius = 1;

    /** The damage of the explosion. */
    private int damage;

    /**
     * Creates a new Explosion object.
     * 
     */
    protected ExplosionArchetype() {
        // do nothing
    }

    /**
     * @param image
     */
    protected void setRenderer( RenderLayer image ) {
        this.renderer = image;
    }

    /**
     * Sets the duration to use.
     * 
     * @param value
     *            the duration to set in updates to move()
     */
    protected void setDuration( int value ) {
        duration = value;
    }

    /**
     * Gets the duration of this explosion.
     * 
     * @return the duration, in updates.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @return the radius
     */
    public double getRadius() {
        return radius;
    }

    /**
     * @param radius
     *            the radius to set
     */
    public void setRadiusFromInt( int radius ) {
        setRadius( radius );
    }

    /**
     * @param radius
     *            the radius to set
     */
    public void setRadius( double radius ) {
        this.radius = radius;
    }

    /**
     * Sets the damage for this archetype.
     * 
     * @param value
     */
    public void setDamage( int value ) {
        damage = value;
    }

    /**
     * Gets the image for this entity.
     * 
     * @return the image.
     */
    public RenderLayer getImage2() {
        return renderer;
    }

    /* (non-Javadoc)
     * @see quaronia.entity.EntityArchetype#createEntity()
     */
    public Entity createEntity() {
        final Explosion explosion = new Explosion();
        explosion.setDuration( getDuration() );
        explosion.setDamage( damage );
        explosion.setRadius( getRadius() );
        explosion.setImage( getImage2() );
        return explosion;
    }

    /**
     * Gets the shape of this archetype.
     * 
     * @return the shape for this archetype.
     */
    public Shape3 getShape() {
        return new PointShape();
    }
}
