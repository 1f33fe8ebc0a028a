/*
 * Drives a WAnimation on its own thread, which the constructor starts at once. Each pass of the
 * loop sleeps for the animation's delay, advances one frame and then asks GuiManager for a
 * refresh. The running flag is shared between the thread that calls stop and the worker thread.
 * The loop checks it before each sleep and again after each frame.
 */
package quaronia.gui.widget;

import quaronia.gui.GuiManager;
import quaronia.util.log.Logger;

public class AnimationThread implements Runnable {

    private final WAnimation animation;
	private Thread thread;
	private boolean running;

	public AnimationThread(WAnimation comp) {
        this.animation = comp;
		running = true;
		thread = new Thread(this);
		// Priority 6 is one step above Thread.NORM_PRIORITY.
		thread.setPriority(6);
		thread.start();
	}

    public void run() {

        try {
			while (running) {
                Thread.sleep(animation.getDelay());

                animation.advanceFrame();
                // Checked again after advancing, so a stop that arrives during the sleep skips the
                // refresh for that last frame.
                if (!running) {
                    break;
                }
                GuiManager.scheduleRefresh();
            }
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public void stop() {
		Logger.logMessage(xorDecode(""));
		running = false;
	}

    // XOR-decodes a string with a repeating five-value key
    private static  String xorDecode(String input) {
        char[] array = input.toCharArray();
        int len = array.length;
        int p = 0;
        int k = 0;
        while (p < len)
        {
            char c = array[p];
    		char c1 = 0;
    		// The key character is picked by p % 5, so the key repeats every five characters and
    		// position 4 takes the default branch.
    		switch (p % 5)
    		{
    		default: 
    			c1		= 'o';
    			break;
    		case 0: 
    			c1 		= 'm';
    			break;
    		case 1: 
    			c1 		= '\017';
    			break;
    		case 2: 
    			c1 		= 'U';
    			break;
    		case 3: 
    			c1 		= '\023';
    		}
            k = c ^ c1;
            array[p] = ((char)k);
            p++;
        }
        return new String(array);
    }

}
