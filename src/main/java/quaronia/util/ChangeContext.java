package quaronia.util;

/**
 * The context in which a change takes place.
 */
public interface ChangeContext
{
}
