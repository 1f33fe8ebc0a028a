package quaronia.cache;

public interface Preloadable
{
}
