package quaronia.util;

public interface Releasable
{
}
