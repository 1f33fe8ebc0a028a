/*
 * Display manager for full-screen output: it checks the requested screen size against the default
 * device's display modes, switches the device's display mode and full-screen window, and hands out
 * VolatileImage buffers from the device's graphics configuration. setScreenSize and
 * onWindowAttached change the device only when isEnabledByOptions() and isFullScreen() both hold,
 * unless GuiStyle.debugEnabled is set. A ShutdownHook registered in the constructor calls
 * restoreDisplay when the JVM exits.
 */
package quaronia.gui;

import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;

import quaronia.gui.screen.ScreenPosition;
import quaronia.util.log.Logger;

/**
 * This subclass of <code>DisplayManager</code> is used for fullscreen display
 * modes; the screen size falls back to 640x480 unless it matches one of the
 * device's display modes.
 */
public class FullScreenDisplay extends DisplayManager {
    
    /**
	 * The bit-depth to use.
	 */
	public static final int BIT_DEPTH = 16;
    
    /**
	 * Construct and initialize.
	 */
	public FullScreenDisplay() {
        // Leave full-screen mode on termination (if we can)
        Runtime.getRuntime()
            .addShutdownHook (new ShutdownHook(this));
		
	}
    
    /*
     * (non-Javadoc)
     * @see quaronia.gui.DisplayManager#parseScreenSize()
     */
    public ScreenPosition parseScreenSize() {
    	boolean c;
    	c = GuiStyle.debugEnabled;
        // Start from the size the superclass parses and keep it when some device mode has the same
        // width (column) and height (row); bit depth and refresh rate are not compared.
        ScreenPosition p = super.parseScreenSize ();
        DisplayMode[] modes = getDefaultDevice().getDisplayModes();
        for( int i = 0; c || i < modes.length; i++ ) {
            if( c || (modes[i].getWidth() == p.getColumn())) {
                if(c || (modes[i].getHeight() == p.getRow())) {
                    return p;
                }
            }
            if (c)
            	break;
        }
        // No mode matched, so the default size is used; for example a parsed 1000x700 on a device
        // offering only 800x600 and 1024x768 ends up here.
        return new ScreenPosition(DEFAULT_WIDTH,DEFAULT_HEIGHT);
    }
    
	/**
	 * Reports the fixed BIT_DEPTH of 16 whatever mode the device is actually in.
	 */
	public int getBitDepth() {
		return BIT_DEPTH;
	}

    /*
     * (non-Javadoc)
     * @see quaronia.gui.DisplayManager#setScreenSize(quaronia.gui.screen.ScreenPosition)
     */
    public void setScreenSize(ScreenPosition p) throws Exception {
    	boolean c;
    	c = GuiStyle.debugEnabled;
		Logger.logWithCategory(decodeString7(""), 
				decodeString7("") + p + "");
        // The superclass call runs first, before any device mode change; an exception from it
        // propagates out of this method.
        super.setScreenSize (p);
        if (c || isEnabledByOptions()) {
          if (c || isFullScreen ())
          {
            if (c || getWindow()!=null)
            {
                try
                {
                    DisplayMode mode;
                    // Width comes from the column and height from the row of p; the refresh rate 0
                    // is DisplayMode.REFRESH_RATE_UNKNOWN.
                    mode = new DisplayMode (p.getColumn(),                              
                                            p.getRow(), 
                                            p.getDepth(), 0);
                    // GraphicsDevice.setDisplayMode throws when the device cannot change modes or
                    // does not offer this mode, which leads to the catch below.
                    getDefaultDevice().setDisplayMode (mode);
                }
                catch(Exception e)
                {
                    Logger.logMessageWithThrowable
                        (decodeString7(""), e);
                    // A failed mode switch is fatal: after logging, the JVM exits with status 1,
                    // which also runs the shutdown hook that restores the display.
                    System.exit(1);
                }
            	// After a successful switch the main window updates its bounds for the new mode.
            	MainWindow2.getInstance().updateBounds();
                Logger.logWithCategory
                    (decodeString7(""),
                     decodeString7("") + p + "");

            }
            else
            {
                // No window is attached yet, so the device mode is left unchanged and the case is
                // only logged.
                Logger.logWithCategory
                    (decodeString7(""),
                     decodeString7(""));
            }
          }
          else
          {
              // The device has no full-screen support; the size is stored by the superclass but
              // the device mode stays as it is.
              Logger.logWithCategory
                  (decodeString7(""),
                     decodeString7(""));
          }
        }
    }
    
    /**
     * Asks the default device whether it supports exclusive full-screen; the device changes in
     * this class are gated on this answer.
     */
    public boolean isFullScreen() {
		return getDefaultDevice().isFullScreenSupported();
	}

	/**
	 * With full-screen turned off in the options this answers true without touching the device.
	 * Otherwise it needs device support, a window already in full-screen on the device, and a
	 * current display mode whose width and height equal parseScreenSize's result.
	 */
	public boolean isSupported() {
    	boolean c;
    	c = GuiStyle.debugEnabled;
		Logger.logWithCategory(decodeString7(""),
				decodeString7(""));
        boolean supported = false;
        if (isEnabledByOptions()) {
          if (c || isFullScreen())
          {
            GraphicsDevice device = getDefaultDevice();
            // A device with no full-screen window gives false here, so this stays false until a
            // window has been put into full-screen, as onWindowAttached does.
            supported = c || device.getFullScreenWindow() != null;
            if (supported)
            {
                Logger.logWithCategory
                    (decodeString7(""),
                     decodeString7(""));
            }
            else
            {
                Logger.logWithCategory
                    (decodeString7(""),
                     decodeString7(""));
            }
            
            if (c || supported)
            {
                Window window = getWindow();
                try
                {
                    DisplayMode mode = device.getDisplayMode();
                    Logger.logWithCategory
                        (decodeString7(""),
                         decodeString7("") + mode);
                    Logger.logWithCategory
                        (decodeString7(""), 
                         decodeString7("") + window.isVisible ()); 
                    // Because parseScreenSize falls back to the default size, a requested size no
                    // device mode offers is compared as the default; a device at 1024x768 with
                    // 1024x768 requested passes, one left at 800x600 fails.
                    ScreenPosition p = parseScreenSize();
                    supported = mode.getWidth() == p.getColumn()
                            && mode.getHeight() == p.getRow();
                    if (!supported)
                    {
                        Logger.logWithCategory
                            (decodeString7(""),
                             decodeString7(""));
                    }
                }
                catch (Exception e)
                {
                    // Any exception while reading the mode or the window state makes the answer
                    // false.
                    supported = false;
                    Logger.logWithCategory
                        (decodeString7(""), 
                         decodeString7(""));
                    Logger.logMessageWithThrowable(decodeString7(""), e);
                }
            }
          }
          else
          {
              Logger.logWithCategory
                  (decodeString7(""),
                     decodeString7(""));
          }
        	} else {
        	      // Full-screen disabled by the options counts as supported, since no device
        	      // change will be attempted.
        	      supported = true;
        	        Logger.logWithCategory
        	            (decodeString7(""),
        	                 decodeString7(""));
        	}
        return supported;
	}

	/*
	 * (non-Javadoc)
	 * @see quaronia.gui.DisplayManager#onWindowAttached(java.awt.Window)
	 */
	public void onWindowAttached(Window window) throws Exception {
    	boolean c;
    	c = GuiStyle.debugEnabled;
        GraphicsDevice device = getDefaultDevice();
        // The superclass handles the attachment first; the full-screen steps after it depend on
        // the options and on device support.
        super.onWindowAttached (window);
        if (c || isEnabledByOptions()) {
          if (c || isFullScreen())
          {
            if (c || window != null)
            {
                // The window is placed at the origin with the stored screen size before it becomes
                // the device's full-screen window.
                window.setBounds (0, 0, getScreenWidth(), getScreenHeight());
                device.setFullScreenWindow (window);
                Logger.logWithCategory(decodeString7(""),
                                                   decodeString7("") + 
                                                   window + "");
            }
            else
            {
                // A null window clears the device's full-screen window, which takes the device out
                // of full-screen.
                device.setFullScreenWindow (null);
            }
            if (c || window != null)
                window.setVisible (true);

          }
          else
          {
              Logger.logWithCategory
                  (decodeString7(""),
                     decodeString7(""));
          }
        	}
	}

	/**
	 * Widths and heights below 1 are raised to 1, so a request of (0, 300) gives a 1x300 image. In
	 * headless mode no image is created and null is returned.
	 */
	public VolatileImage createVolatileImage(int w, int h) {
		boolean c = GuiStyle.debugEnabled;
	    if(c || w < 1)
			w = 1;
		if(c || h < 1)
			h = 1;
		
		if (c || !headless) {
		return getGraphicsConfiguration().createCompatibleVolatileImage(w,h); 
		}
		return null;
	}

    /**
     * A volatile image counts as usable while its contents have not been lost; other image types
     * are treated as usable.
     */
    public boolean supportsImage(Image image) {
        boolean c;
        c = GuiStyle.debugEnabled;
        if (c || image instanceof VolatileImage)
            return c || !((VolatileImage)image).contentsLost();
        return true;
    }

    /**
     * VolatileImage.validate re-creates a lost surface against the current graphics configuration;
     * the contents then have to be redrawn by the caller.
     */
    public void releaseImage(Image image) {
        if (GuiStyle.debugEnabled || image instanceof VolatileImage)
            ((VolatileImage)image).validate (getGraphicsConfiguration());
    }
    
    /**
     * A BufferedImage supplies its graphics directly; any other image is cast to VolatileImage, so
     * a different type throws ClassCastException.
     */
    public Graphics getImageGraphics(Image image) {
    	if (GuiStyle.debugEnabled || image instanceof BufferedImage) {
    		return ((BufferedImage)image).getGraphics();
    	}
    	return ((VolatileImage)image).getGraphics();
    }

	/**
	 * Display images are volatile images, with the same clamping to at least 1x1 and null when
	 * headless.
	 */
	public Image createDisplayImage(int w, int h) {
		return createVolatileImage(w, h);
	}
    
    /**
     * Flushing releases the volatile image's surface resources; other image types are left alone.
     */
    public void disposeImage(Image image) {
        if (GuiStyle.debugEnabled || image instanceof VolatileImage)
            ((VolatileImage)image).flush();
    }
    
    /**
     * Called by the shutdown hook. Clearing the full-screen window makes the device return to the
     * display mode it had before full-screen was entered.
     */
    public void restoreDisplay() {
    	super.restoreDisplay();
        GraphicsDevice device;
        device = getDefaultDevice();
        Logger.logWithCategory(decodeString7(""), 
                decodeString7(""));
        device.setFullScreenWindow (null);  
        Logger.logWithCategory(decodeString7(""), 
                decodeString7(""));
    }
	/**
	 * Same routine as decodeString3 with a different five-value key: each character is XORed with
	 * the key value at position i % 5.
	 */
	private static String decodeString7(String s) {
		char[] cs; cs = s.toCharArray();
		int i;
		int len;
		boolean c;
		i = 0;
		len = cs.length;
		if (len == 1) {
			c = false;
		} else {
			c = true;
		}
		col: while (true) {
			if (c) {
				if (i < len) {
					c = false;
					continue col;
				}
				String s2;
				s2 = new String(cs);		
				return s2;
			}
			Character ch;
			ch = new Character(cs[i]);
			int lit;
			switch (i % 5) {
				case 0:
					lit = 31;
					break;
				case 1:
					lit = 0x4a;
					break;
				case 2:
					lit = 0x1a;
					break;
				case 3:
					lit = 0x57;
					break;
				default:
					lit = 0x35;
					break;
			}
			cs[i] = (char) (ch.charValue() ^ lit);
			i++;
			if (c || (len != 0)) {
				c = true;
			} else {
				len = i;
				ch = new Character(cs[i]);
			}
		}
	}
}
