/*
 * Lazily created shared pool of trail lines. It is filled by prefill when constructed and reports
 * a capacity of 500, and create supplies a new trail line whenever the pool needs one.
 */
package quaronia.image;

import quaronia.util.pool.ObjectPool;
import quaronia.util.pool.Poolable;

public class TracerPool extends ObjectPool
{
    public final static int MAX_SIZE = 500;

    private static TracerPool instance;

    public static TracerPool getInstance() {
        if (instance == null) {
            instance = new TracerPool();
        }
        return instance;
    }

    private TracerPool() {
        prefill();
    }

    public int getCapacity() {
        return MAX_SIZE;
    }

    public Poolable create() {
        return new TrailLine();
    }
}
