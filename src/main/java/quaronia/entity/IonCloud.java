package quaronia.entity;

import quaronia.environment.collision.CollisionBounds;
import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.CollisionWeight;
import quaronia.environment.collision.TypeFilterHandler;
import quaronia.environment.shape.CircleShape;
import obrolia.image.RenderLayer;

public class IonCloud extends Projectile {
    /**
     * Number of ticks after which a newly ejected IonCloud can interact with
     * its source.
     */
    public static final long LIFETIME = 25;

    private float charge;
    private Integer serialCopy = TYPE_FOUR;

    @Override
    public RenderLayer getImage() {
        return ((IonCloudArchetype) getArchetype()).getImage2();
    }

    /**
     * Gets the current travel progress.
     *
     * @return a value in the range [0,1]
     */
    public double getProgress() {
        return getProgress(0);
    }

    /**
     * Gets the travel progress.
     *
     * @param offset time offset in ticks, added to elapsed time.
     * @return a number in the range [0,1]
     */
    public double getProgress(int offset) {
        IonCloudArchetype arch = (IonCloudArchetype) getArchetype();
        int elapsed = getElapsedInt() + offset;
        if (elapsed >= arch.getDuration()) {
            return 1.0;
        }
        if (elapsed <= 0) {
            return 0.0;
        }

        return (double) elapsed / arch.getDuration();
    }

    /**
     * Calculates the per-tick decay of charge.
     *
     * @return the charge lost per tick
     */
    public float getChargeStep() {
        IonCloudArchetype arch = (IonCloudArchetype) getArchetype();
        return (float) (1.0 / arch.getDuration()
                * (arch.getMaxCharge() - arch.getMinCharge()));
    }

    /**
     * @return the level of this entity at the current progress.
     */
    public double getAltitude() {
        IonCloudArchetype arch = (IonCloudArchetype) getArchetype();
        return getProgress() * (arch.getEndLevel() - arch.getStartLevel())
                + arch.getStartLevel();
    }

    /**
     * Gets the level of this entity one tick earlier.
     *
     * @return the previous level
     */
    public double getRadius() {
        IonCloudArchetype arch = (IonCloudArchetype) getArchetype();
        double offset = getProgress(-1);
        return offset * (arch.getEndLevel() - arch.getStartLevel())
                + arch.getStartLevel();
    }

    @Override
    public boolean isTrigger() {
        return getAltitude() > getRadius();
    }

    @Override
    public void moveStep() {
        super.moveStep();
        charge = charge - getChargeStep();
        if (charge <= 0) {
            charge = ((IonCloudArchetype) getArchetype()).getMaxCharge();
        } else if (charge <= ((IonCloudArchetype) getArchetype()).getMinCharge()) {
            charge = ((IonCloudArchetype) getArchetype()).getMinCharge();
        }
        if (getAge() != ((ProjectileArchetype) getArchetype()).getLifetime()
                    - 1) {
            return;
        }
        onSnap(getPosition2());
    }

    @Override
    public CollisionHandler2 getCollisionListener() {
        return TypeFilterHandler.getInstance();
    }

    /**
     * Gets the charge truncated to an integer; a zero charge is first reset to
     * the maximum charge.
     *
     * @return the truncated charge
     */
    public int getIntCharge() {
        if (charge == 0) {
            charge = ((IonCloudArchetype) getArchetype()).getMaxCharge();
        }
        return (int) charge;
    }

    /** Updates the quick bounds cached upon this entity. */
    @Override
    public void updateQuickBounds() {
        ((CircleShape) getTester()).setRadius(getAltitude());
        super.updateQuickBounds();
    }

    /**
     * Gets the shared ID between all copies.
     *
     * @return the shared ID
     */
    public Integer getSerialCopy() {
        return serialCopy;
    }

    /**
     * Indicates if this entity can collide with another. The source can only
     * be hit after {@link #LIFETIME} ticks.
     *
     * @param other another entity
     * @return true if the entity can collide.
     */
    @Override
    public boolean canBounce(Entity other) {
        return !isLocked() || other.getSerial() != getSource().getSerial()
                   || getElapsed() > LIFETIME;
    }

    /**
     * Checks if this entity can merge with the other entity.
     *
     * @param other another entity
     * @return true if both share the same ID object
     */
    @Override
    public boolean canMerge(Entity other) {
        Integer fragment = other.getSerialCopy();
        return fragment == this.serialCopy;
    }

    @Override
    public CollisionBounds getCollisionBounds() {
        return CollisionBounds.getInstance();
    }

    @Override
    public boolean canPush(Entity other) {
        return false;
    }

    /**
     * Gets the collision filter of this ion cloud.
     *
     * @return a collision filter
     */
    @Override
    public CollisionWeight getCollisionFilter() {
        return new IonCloudDamage(this);
    }
}
