/*
 * Accepts a value either as a float or as an int.
 */
package quaronia.entity;

public interface ValueSink
{
    void setFloatValue(float value);
    void setIntValue(int value);
}
