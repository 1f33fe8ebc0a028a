package quaronia.entity;

import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.StopHandler;
import quaronia.environment.shape.CircleShape;
import quaronia.environment.shape.Shape3;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;

/**
 * A bomb that floats in the battlefield.
 */
public class Mine extends PhysicalEntity {

    private short fuseTimer = -1;

    /**
     * Creates a mine.
     */
    protected Mine() {
    }

    /**
     * @return true
     */
    @Override
    public boolean isPersistent() {
        return true;
    }

    /**
     * Checks if this entity can merge with the other entity.
     *
     * @param other another entity
     * @return false
     */
    @Override
    public boolean canMerge(Entity other) {
        return false;
    }

    /**
     * Checks if this shape can disturb the other entity.
     *
     * @param other another entity
     * @return false always
     */
    @Override
    public boolean canPush(Entity other) {
        return false;
    }

    @Override
    public Shape3 getTester() {
        return new CircleShape(this, getAltitude());
    }

    /**
     * Gets the radius of this mine.
     *
     * @return the archetype's blast radius
     */
    public double getAltitude() {
        return ((MineArchetype) getArchetype()).getBlastRadius();
    }

    /**
     * Gets the mass of this object.
     *
     * @return the archetype's mass
     */
    @Override
    public double getMass() {
        return ((MineArchetype) getArchetype()).getMass();
    }

    /**
     * Sets the matter state and starts the fuse timer for states 2 and 3.
     *
     * @param matterState the new state
     */
    @Override
    public void setMatterState(byte matterState) {
        super.setMatterState(matterState);
        if (matterState == STATE_FLOATING) {
            fuseTimer = ((MineArchetype) getArchetype()).getArmingTime();
            return;
        }

        if (matterState == STATE_ORBITING) {
            fuseTimer = 120;
        }
    }

    /**
     * Counts down the fuse timer; state 2 moves on to 3 and state 3 to 1 once
     * the timer runs out.
     */
    @Override
    public void moveStep() {
        if (getMatterState() == STATE_INERT) {
            return;
        }
        if (getMatterState() == STATE_FLOATING) {
            if (fuseTimer < 0) {
                setMatterState(STATE_ORBITING);
            }
            fuseTimer--;
            return;
        }

        if (getMatterState() != STATE_ORBITING) {
            return;
        }
        if (fuseTimer < 0) {
            setMatterState(STATE_INERT);
        }
        fuseTimer--;
    }

    /**
     * Does not allow velocity change.
     *
     * @param vel
     */
    @Override
    public void setVelocity(IPosition vel) {
    }

    /**
     * Does not allow velocity change.
     *
     * @param loc
     */
    @Override
    public void setVelocityLocation(Coords loc) {
    }

    /**
     * Does not allow the angle to be changed.
     *
     * @param angle
     */
    @Override
    public void setVelocityAngleUnchecked(double angle) {
    }

    /**
     * Adds the archetype's explosion at the position of this mine.
     *
     * @param pnt the snap position.
     */
    @Override
    public void onSnap(Coords pnt) {
        try {
            Explosion exp = (Explosion) ((MineArchetype) getArchetype()).
                    getExplosion().createEntity();
            exp.setPosition(getPosition());
            getEnvironment().addEntity(exp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the collision listener of this mine.
     *
     * @return the stop handler
     */
    @Override
    public CollisionHandler2 getCollisionListener() {
        return StopHandler.getInstance();
    }

    /**
     * Switches to matter state 2 on collision.
     *
     * @param other the colliding object
     */
    @Override
    public void onCollision(Positioned other) {
        setMatterState(STATE_FLOATING);
    }

}
