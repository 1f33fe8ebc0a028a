/*
 * A mutable minimum and maximum pair; nothing here checks that minimum is at most maximum.
 */
package quaronia.environment.collision;

public class Extents
{
    public double minimum;
    public double maximum;

}
