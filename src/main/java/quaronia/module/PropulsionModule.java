package quaronia.module;

/**
 * A module that gives thrust at a throttle level.
 */
public interface PropulsionModule extends CapacityModule {
    void setThrottle(float accel);
}
