/*
 * Names an unordered pair of entities without keeping them alive. Weak references let either
 * entity be collected while the pair still exists. Hash codes and serials are captured at
 * construction. isExpired reports when either entity is gone, and the getters throw in that case.
 * equals compares serials in either order, and hashCode XORs the two hashes, so swapping the
 * entities gives the same hash.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.entity.EntityMessageException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class CollisionPair
{
    /**
     * Weak, so the pair alone never keeps an entity reachable.
     */
    private WeakReference firstRef;
    private WeakReference secondRef;
    /**
     * Captured once, so hashCode stays the same after the entities are collected.
     */
    private int firstHash;
    private int secondHash;
    private int firstSerial;
    private int secondSerial;


    public CollisionPair(Entity a, Entity b)
    {
        this.firstHash = a.hashCode();
        this.secondHash = b.hashCode();
        this.firstSerial = a.getSerial();
        this.secondSerial = b.getSerial();
        this.firstRef = new WeakReference(a);
        this.secondRef = new WeakReference(b);
    }


    /**
     * Turns a collected referent into an EntityMessageException, so callers of the getters never
     * get a null entity.
     */
    private void checkAlive(Reference ref)
    throws EntityMessageException
    {
        if (ref.get() == null)
            throw new EntityMessageException();
    }


    public Entity getFirst()
    throws EntityMessageException
    {
        this.checkAlive(this.firstRef);

        return (Entity)this.firstRef.get();
    }


    public Entity getSecond()
    throws EntityMessageException
    {
        this.checkAlive(this.secondRef);

        return (Entity)this.secondRef.get();
    }


    public int getFirstSerial()
    {
        return this.firstSerial;
    }


    public int getSecondSerial()
    {
        return this.secondSerial;
    }


    /**
     * When globalFlag is zero, this is true if either referent has been collected. When globalFlag
     * is nonzero, only the first referent is checked.
     */
    public boolean isExpired()
    {
        Object ref = this.firstRef.get();

        if (Prioritized.globalFlag == 0)
        {
            if (ref == null)
                return true;

            ref = this.secondRef.get();
        }

        return ref == null ? true : false;
    }


    public boolean isActive()
    {
        return false;
    }


    /**
     * XOR is symmetric, so pairs (a, b) and (b, a) hash the same.
     */
    public int hashCode()
    {
        return this.firstHash ^ this.secondHash;
    }


    /**
     * When globalFlag is zero, this is false for null or a non-CollisionPair. Otherwise it is true
     * when the other pair's first serial matches either of this pair's serials and its second
     * serial also matches either one. For example, serials (3, 7) equal (7, 3).
     */
    public boolean equals(Object obj)
    {
        if (Prioritized.globalFlag == 0)
        {
            if (obj == null)
                return false;

            if (!(obj instanceof CollisionPair))
                return false;
        }

        CollisionPair cp = (CollisionPair)obj;

        // When globalFlag is nonzero, the method returns this mismatch test directly.
        boolean cond = cp.getFirstSerial() != this.getFirstSerial();

        if (Prioritized.globalFlag == 0)
        {
            cond = cond
                ? cp.getFirstSerial() != this.getSecondSerial()
                : cond;

            if (Prioritized.globalFlag == 0)
            {
                if (cond)
                    return false;

                cond = cp.getSecondSerial() == this.getFirstSerial();
            }
            else
            {
                return cond;
            }
        }
        else
        {
            return cond;
        }

        if (Prioritized.globalFlag == 0)
        {
            if (cond)
                return true;

            cond = cp.getSecondSerial() == this.getSecondSerial();
        }
        else
        {
            return cond;
        }

        return cond;
    }

}
