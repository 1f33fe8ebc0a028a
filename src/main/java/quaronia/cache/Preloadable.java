package quaronia.cache;

/**
 * Marks a resource or loader whose data is loaded ahead of use.
 */
public interface Preloadable
{
}
