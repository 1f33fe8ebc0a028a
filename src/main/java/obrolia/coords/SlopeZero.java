package obrolia.coords;

/**
 * RuntimeException signalling a line whose slope is zero.
 */
public class SlopeZero extends RuntimeException {
}
