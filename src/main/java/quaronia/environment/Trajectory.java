package quaronia.environment;

/**
 * The path state of a bullet; a bullet is given a fresh one when it is made.
 */
public class Trajectory {
}
