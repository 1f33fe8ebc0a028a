package quaronia.entity;

/**
 * Archetype of entities that have a body of their own: projectiles, mines, asteroids.
 */
public abstract class PhysicalEntityArchetype extends EntityArchetype {

    /** The mass of all entities created from this archetype. */
    private double mass = 100;

    /**
     * @param mass the mass of entities of this archetype.
     */
    protected void setMass( double mass ) {
        this.mass = mass;
    }

    @Override
    public double getMass() {
        return mass;
    }

    /**
     * @return the name of this archetype's resource.
     */
    public String getName() {
        return getName2();
    }

    /**
     * @return the name to show for this archetype.
     */
    public String getDisplayName() {
        return getName();
    }

    /**
     * @return the integer scale multiplier of entities of this archetype.
     */
    public int getSizeFactor() {
        return 1;
    }
}
