package quaronia.entity;

import quaronia.environment.shape.CircleShape;

public class IonCloudArchetype extends ProjectileArchetype {

    /** Level at progress 0 */
    private int startLevel;
    /** Level at progress 1 */
    private int endLevel;
    /** Maximum charge */
    private int maxCharge;
    /** Minimum charge */
    private int minCharge;
    /** Total age of the ion cloud in ticks */
    private int duration;

    /** Creates an entity instance of this type. */
    @Override
    public Entity createEntity() {
        IonCloud ic = new IonCloud();
        ic.setImage(getImage2());
        ic.setArchetype(this);
        ic.setShape(new CircleShape(ic, getScale()));
        return ic;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Gets the scaling factor.
     *
     * @return the start level
     */
    @Override
    public float getScale() {
        return getStartLevel();
    }

    /**
     * @return the startLevel
     */
    public int getStartLevel() {
        return startLevel;
    }

    /**
     * @return the endLevel
     */
    public int getEndLevel() {
        return endLevel;
    }

    /**
     * @return the maximum charge
     */
    public int getMaxCharge() {
        return maxCharge;
    }

    /**
     * @return the minimum charge
     */
    public int getMinCharge() {
        return minCharge;
    }

    @Override
    public int getIndex() {
        return getMaxCharge();
    }

    /**
     * @param startLevel
     *               the startLevel to set
     */
    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    /**
     * @param endLevel
     *               the endLevel to set
     */
    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    /**
     * @param maxCharge
     *               the maxCharge to set
     */
    public void setMaxCharge(int maxCharge) {
        this.maxCharge = maxCharge;
    }

    /**
     * @param minCharge
     *               the minCharge to set
     */
    public void setMinCharge(int minCharge) {
        this.minCharge = minCharge;
    }

}
