/*
 * Orders the modules of a multi-part entity by the distance from each module's location to the
 * reference's last position, nearest first.
 */
package quaronia.entity;

import quaronia.vehicle.module.Module;

import java.util.Comparator;

public class RangeComparator implements Comparator
{
    private Positioned reference;
    private final MultiPartEntity entity;
    
    public RangeComparator(MultiPartEntity entity, Positioned reference)
    {
        this.entity = entity;
        this.reference = reference;
    }
    
    /**
     * Arguments that are not Modules fail the cast with ClassCastException. Outside debug mode, a
     * closer first module gives -1, a farther one gives 1, and equal ranges give 0. If either
     * range is NaN, neither test holds and the result is 0, while debug mode returns 1 in that
     * case.
     */
    public int compare(Object first, Object second)
    {
        final boolean debug = Entity.debugMode;
        final Module firstModule = (Module)first;
        final Module secondModule = (Module)second;
        final double firstRange = this.entity.getModuleLocation(firstModule).range(this.reference.getLastPosition());
        final double secondRange = this.entity.getModuleLocation(secondModule).range(this.reference.getLastPosition());
        int result = firstRange < secondRange ? -1 : (firstRange == secondRange ? 0 : 1);
        if (!debug)
        {
            if (result < 0)
            {
                return -1;
            }
            result = firstRange > secondRange ? 1 : (firstRange == secondRange ? 0 : -1);
        }
        if (!debug)
        {
            if (result > 0)
            {
                return 1;
            }
            result = 0;
        }
        return result;
    }
    
    /**
     * Only the same instance counts as equal.
     */
    public boolean equals(Object other)
    {
        return other == this;
    }
}
