package JSci.physics;

/**
 * The base class of the particles.
 */
public abstract class Particle {
}
