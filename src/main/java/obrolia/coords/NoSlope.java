package obrolia.coords;

/**
 * RuntimeException signalling a line that has no slope.
 */
public class NoSlope extends RuntimeException {
}
