package quaronia.computer;

import quaronia.util.log.Logger;

/**
 * Process the computer plugin's tick() method in own thread.
 */
public class ComputerThread implements Runnable {

    public boolean running;
    public VehicleComputer computer;
    public Thread thread;
    private final ComputerRegistry manager;
    
    /**
     * Register a computer to be ticked by the thread.
     * @param m The associated computer registry.
     * @param c The computer associated with this thread.
     */
    public ComputerThread(final ComputerRegistry m, final VehicleComputer c) {
        this.manager = m;
        this.running = true;
        this.computer = c;
    }
    
    /**
     * Stop the associated computer from being ticked.
     */
    public synchronized void stop() { 
        this.running = false;
        this.notifyAll();
    }
    
    /**
     * Manually tick the computer.
     */
    public void tickComputer() {
        try {
            this.computer.tick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Execute tick method on computer when told so.
     */
    public void run() {
        while (this.running) {
            try {
                this.computer.tick();

                if (HotKeyBinding.active)
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                this.running = false;
                this.notifyAll();
            }

            try {
                synchronized(this) {
                    this.notifyAll();
                    
                    if (!HotKeyBinding.active)
                        if (this.running)
                            this.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
                
                if (HotKeyBinding.active)
                    break;
            }
        }
        
        Logger.logWithCategory(decode(""),
            decode(""));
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
                    key = 38;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 99;
                    break;
            }

            cs[i] = (char) (cs[i] ^ key);
            i++;
        }

        return new String(cs);
    }

}
