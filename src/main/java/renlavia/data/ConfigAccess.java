package renlavia.data;

/**
 * Marks the classes that hold typed configuration data.
 */
public interface ConfigAccess
{
}
