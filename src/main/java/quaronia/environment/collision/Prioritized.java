/*
 * The base ordering for collision responses. compareTo sorts by higher priority first, then higher
 * kind, then lower weight, and finally by toString. equals is identity. New instances have
 * priority 1, weight 2.0 and kind KIND_ONE. The static globalFlag is read across the collision
 * package to choose branches, and at zero the full ordering applies.
 */
package quaronia.environment.collision;

public abstract class Prioritized
implements Comparable
{
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    private int priority;
    private double weight;
    /**
     * Shared by every class in the package that reads it. Its value chooses which branches the
     * collision code takes.
     */
    public static int globalFlag;


    public Prioritized()
    {
        this.priority = 1;
        this.weight = 2.0;
    }


    public final void setPriority(int priority)
    {
        this.priority = priority;
    }


    public final int getPriority()
    {
        return this.priority;
    }


    public int getKind()
    {
        return Prioritized.KIND_ONE;
    }


    public final void setWeight(double weight)
    {
        this.weight = weight;
    }


    public final double getWeight()
    {
        return this.weight;
    }


    /**
     * When globalFlag is zero, priority 3 sorts before priority 1 (result -1). Equal priorities
     * and kinds fall back to weight, so weight 1.0 sorts before 2.0. Only after that does the
     * toString comparison decide. The same object compares as 0.
     */
    public int compareTo(Object object)
    {
        Prioritized p = (Prioritized)object;

        if (Prioritized.globalFlag == 0)
        {
            if (p == this)
                return 0;
        }

        int ownPriority = this.getPriority();
        int objPriority = p.getPriority();

        if (Prioritized.globalFlag == 0)
        {
            if (ownPriority > objPriority)
                return -1;

            ownPriority = this.getPriority();
            objPriority = p.getPriority();
        }

        if (Prioritized.globalFlag == 0)
        {
            if (ownPriority < objPriority)
                return 1;

            ownPriority = this.getKind();
            objPriority = p.getKind();
        }

        if (Prioritized.globalFlag == 0)
        {
            if (ownPriority > objPriority)
                return -1;

            ownPriority = this.getKind();
            objPriority = p.getKind();
        }

        if (Prioritized.globalFlag == 0)
        {
            if (ownPriority < objPriority)
                return 1;

            double ownWeight = this.getWeight();
            double objWeight = p.getWeight();

            ownPriority = ownWeight < objWeight
                ? -1 : ownWeight == objWeight ? 0 : 1;
        }

        if (Prioritized.globalFlag == 0)
        {
            if (ownPriority < 0)
                return -1;

            double ownWeight = this.getWeight();
            double objWeight = p.getWeight();

            ownPriority = ownWeight > objWeight
                ? 1 : ownWeight == objWeight ? 0 : -1;
        }

        if (Prioritized.globalFlag == 0)
        {
            if (ownPriority > 0)
                return 1;

            ownPriority = this.toString().compareTo(object.toString());
        }

        return ownPriority;
    }


    /**
     * Identity only, so two distinct events are never equal here even when compareTo finds no
     * difference.
     */
    public boolean equals(Object object)
    {
        return this == object;
    }

}
