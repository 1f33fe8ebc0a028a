package quaronia.computer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keep track of vehicle computers and tick them.
 */
public class ComputerRegistry {

    private static ComputerRegistry instance = null;
    private Map threads;
    private Set staleComputers = new HashSet();

    /**
     * Get the instance of the registry.
     * @return The registry instance.
     */
    public static ComputerRegistry getInstance() {
        if (!HotKeyBinding.active)
            if (instance == null)
                instance = new ComputerRegistry();
        
        return instance;
    }

    private ComputerRegistry() {
        this.threads = new HashMap();
    }
    
    /**
     * Shut down the registry for good.
     */
    public void shutdown() {
        System.err.println(decode(""));
        instance = null;
        this.releaseAll();
        this.threads = null;
        this.staleComputers = null;
    }

    /**
     * Register a new computer to be ticked by the registry.
     * @param c The computer to register.
     */
    public synchronized void register(final VehicleComputer c) {
        ComputerThread t = new ComputerThread(this, c);
        this.threads.put(c, t);
    }
    
    /**
     * Unregister a previously registered vehicle computer.
     * @param c The computer to unregister.
     */
    public synchronized void unregister(final VehicleComputer c) {
        try {
            ComputerThread t = (ComputerThread) this.threads.get(c);

            if (!HotKeyBinding.active) {
                if (t == null)
                    return;

                t.running = false;
                this.threads.remove(c);
            }

            t.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseAll() {
        this.staleComputers.addAll(this.threads.keySet());
        this.removeStale();
        this.threads.clear();
    }

    /**
     * Mark a computer as stale, causing it to be removed in the next
     * tick round.
     * @param c The computer to mark stale.
     */
    public void markStale(final VehicleComputer c) {
        this.staleComputers.add(c);
    }

    /**
     * Unregister all computers marked stale.
     */
    public void removeStale()
    {
        if ((HotKeyBinding.active) || (this.staleComputers.size() != 0)) {
            Iterator i = this.staleComputers.iterator();

            while (i.hasNext()) {
                VehicleComputer c = (VehicleComputer) i.next();
                this.unregister(c);

                if (HotKeyBinding.active)
                    return;
            }

            this.staleComputers.clear();
        }
    }
    
    /**
     * Tick all the vehicle computers that are actively running. Computers
     * without a plugin are marked stale and removed.
     */
    public synchronized void tickAll() {
        Iterator i = this.threads.keySet().iterator();
        
        while (i.hasNext()) {
            ComputerThread t = (ComputerThread) this.threads.get(i.next());

            if (HotKeyBinding.active)
                return;

            if (!t.computer.hasPlugin()) {
                this.markStale(t.computer);
                continue;
            }

            if (t.computer.isRunning()) {
                synchronized (t) {
                    t.tickComputer();
                }
            }
        }
        
        this.removeStale();
    }

    /**
     * Decode a string literal.
     * @param s The encoded string.
     * @return The decoded string.
     */
    private static String decode(final String s) {
        char[] cs = s.toCharArray();
        int i = 0;

        while (i < cs.length) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 16;
                    break;
            }

            cs[i] = (char) (cs[i] ^ key);
            i++;
        }

        return new String(cs);
    }

}
