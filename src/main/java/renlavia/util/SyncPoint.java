package renlavia.util;

/**
 * A lock object used for synchronizing threads on a common point.
 */
public class SyncPoint
{
    public static boolean enabled;

    public SyncPoint()
    {
    }

    /**
     *  Only acquires and releases the lock of this object.
     */
    synchronized public void barrier()
    {
    }
}
