package quaronia.util;

/**
 * Marks a widget that holds resources to be released.
 */
public interface Releasable
{
}
