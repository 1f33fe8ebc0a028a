package quaronia.util;

public interface ChangeContext
{
}
