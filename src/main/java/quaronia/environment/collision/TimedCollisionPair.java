/*
 * An active pair that watches whether its two entities are moving apart. At creation it records
 * the clock time and the distance between the two velocity vectors. Each onDeactivate compares the
 * current distance with the stored one. A growing distance keeps the pair. Otherwise it is marked
 * invalid and either released or registered as a clock callback. onEntityAdded removes that
 * callback and detaches unless the pair still should not be released.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.GameProvider;
import quaronia.environment.ThrowingCallback;

public class TimedCollisionPair
extends ActiveCollisionPair
implements ThrowingCallback
{
    private long createdAt;
    private double previousRange;


    public TimedCollisionPair(Entity a, Entity b)
    {
        super(a, b);

        this.createdAt = this.getClock().getTime();

        // The baseline that the first onDeactivate compares against.
        this.previousRange = b.getVelocity().getLocation().range(
            a.getVelocity().getLocation()
        );
    }


    /**
     * An expired pair just detaches. When globalFlag is zero, an increase over the stored distance
     * updates it and keeps the pair. An equal or smaller distance, or an exception from a
     * collected entity, falls through to invalidation.
     */
    public void onDeactivate()
    {
        try
        {
            if (Prioritized.globalFlag == 0)
            {
                if (this.isExpired())
                {
                    this.detach();

                    return;
                }
                else
                {
                    double range = this.getFirst().getVelocity().getLocation().range(
                        this.getSecond().getVelocity().getLocation()
                    );

                    if (Prioritized.globalFlag == 0)
                    {
                        // Only a strictly larger distance counts as separating. For example, a
                        // stored 4.0 and a current 4.0 fall through.
                        if (this.previousRange < range)
                        {
                            this.previousRange = range;

                            return;
                        }
                    }
                    else
                    {
                        this.previousRange = range;
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached when the distance did not grow or reading it failed.
        this.setValid(false);

        if (Prioritized.globalFlag == 0)
        {
            // If the pair is not yet ready to release, it is handed to the clock as a callback,
            // which onEntityAdded later removes.
            if (this.shouldRelease())
                super.onDeactivate();
            else
                this.getClock().addCallback(this);
        }
    }


    /**
     * When globalFlag is zero, a pair that is not expired and should not yet be released returns
     * here and keeps its callback. Every other case removes the clock callback and detaches from
     * both entities.
     */
    public void onEntityAdded(GameProvider provider)
    {
        if (Prioritized.globalFlag == 0)
        {
            if (!this.isExpired())
            {
                if (!this.shouldRelease())
                    return;

                this.getClock().removeCallback(this);
            }
            else
            {
                this.getClock().removeCallback(this);
            }
        }

        this.detach();
    }

}
