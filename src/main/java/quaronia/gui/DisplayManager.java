/*
 * Central access point for display settings and image creation: a lazily created singleton that
 * holds the current screen size and the component whose graphics configuration backs new images.
 * Screen size comes from parsing a game setting, clamped to at most 800x600, and is stored only
 * once the main window exists. Until then, width and height fall back to the toolkit's native
 * screen size. Image factories clamp sizes to at least 1x1 and use the display's compatible
 * format, or an indexed-colour image when headless.
 */
package quaronia.gui;

import quaronia.gui.screen.ScreenPosition;
import quaronia.misc.TextConstantsExtra;
import quaronia.options.GameSettings;
import quaronia.util.log.Logger;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class DisplayManager implements TextConstantsExtra {
	
	public static final int DEFAULT_WIDTH = 640;
	public static final int DEFAULT_HEIGHT = 480;
	
	public static final int MAX_WIDTH  = 800;
	public static final int MAX_HEIGHT = 600;
	
	public static final String EMPTY_KEY   = "";
	public static final String EMPTY_VALUE = "";
	
	private static DisplayManager instance;
	
	private ScreenPosition screenSize;
	private Component component;
	
	/**
	 * Computed once per instance, by comparing a system property against fixed text; when true,
	 * image creation never touches a graphics configuration.
	 */
	protected boolean headless = 
			decodeString("").equals(System.getProperties().getProperty(decodeString(""), decodeString("")));
	
	public boolean isSupported() {
		return true;
	}
	
	public void setComponent(Component c) {
		this.component = c;
	}
	
	private static void createInstance() {
		// The subclass is what getInstance hands out, so its overrides replace the defaults below
		// for every caller.
		instance = new FullScreenDisplay();
	}
	
	public boolean isAvailable() {
		return (isFullScreen() && isEnabledByOptions());
	}
	
	public boolean isFullScreen() {
		return false;
	}
	
	public int getBitDepth() {
		return 32;
	}
	
	public static DisplayManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		
		return instance;
	}
	
	public static boolean isEnabledByOptions() {
		// The property is read with a default, then trimmed and lower-cased before the comparison,
		// so case and surrounding spaces do not matter.
		String prop = System
				.getProperties().getProperty(decodeString(""), decodeString(""))
					.trim().toLowerCase();
		
		return (!decodeString("").equals(prop) && GameSettings.getInstance().isSoundEnabled());
	}
	
	public ScreenPosition getScreenSize() {
		return screenSize;
	}
	
	public void onWindowAttached(Window window) throws Exception {
	}
	
	protected GraphicsConfiguration getGraphicsConfiguration() {
		// A registered component supplies the configuration directly; otherwise a throwaway frame
		// is shown just long enough for its canvas to get a graphics context.
		if (component != null)
			return ((Graphics2D) component.getGraphics()).getDeviceConfiguration();
		
		final Canvas panel = new Canvas();
		
		final JFrame window = new JFrame();
		window.getContentPane().add(panel);
		// Placing the frame at the screen width and height puts it at the far corner of the screen
		// while it is briefly visible.
		window.setLocation(getScreenWidth(), getScreenHeight());
		window.setVisible(true);
			final GraphicsConfiguration config =
				((Graphics2D) panel.getGraphics()).getDeviceConfiguration();
		window.setVisible(false);
		
		return config;
	}
	
	public ScreenPosition parseScreenSize() {
		String token = GameSettings.getInstance().getLanguage().trim().toLowerCase();
		StringTokenizer st = new StringTokenizer(token, "");

		int width  = DEFAULT_WIDTH;
		int height = DEFAULT_HEIGHT;
		
		try {
			width  = Integer.parseInt(st.nextToken());
			// If the first number parses but this one fails, width keeps the parsed value and
			// height stays at the default.
			height = Integer.parseInt(st.nextToken());
			
			// Exceeding either limit snaps both sides to the maximum, so 1024x768 and 640x700 both
			// become 800x600.
			if (width > MAX_WIDTH) {
				width = MAX_WIDTH;
				height = MAX_HEIGHT;
			} else if (height > MAX_HEIGHT) {
				width = MAX_WIDTH;
				height = MAX_HEIGHT;
			}
		} catch (Exception npe) {
			npe.printStackTrace();
		}
		
		return new ScreenPosition(width, height);
	}
	
	public void applyScreenSize() throws Exception {
		setScreenSize(parseScreenSize());
	}
	
	/**
	 * Goes through MainWindow2.getInstance, which throws while GuiManager is not running.
	 */
	protected Window getWindow() { return MainWindow2.getInstance().getWindow(); }
	
	public void setScreenSize(ScreenPosition screen) throws Exception {
		// Sizes set before the window exists are dropped, so callers must create the window first.
		if (getWindow() == null) {
			return;
		}
		
		screenSize = screen;
	}

	public int getNativeWidth() {
		return (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	}

	public int getNativeHeight() {
		return (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	}

	public int getScreenWidth() {
		// Falls back to the toolkit's native size until setScreenSize stores a value.
		if (screenSize == null) return getNativeWidth();
		return screenSize.getColumn();
	}

	public int getScreenHeight() {
		if (screenSize == null) return getNativeHeight();
		return screenSize.getRow();
	}
	
	public static boolean isCompatible(Image image) {
		// Routes through the singleton, so a subclass's supportsImage decides.
		return getInstance().supportsImage(image);
	}
	
	public boolean supportsImage(Image image) {
		return true;
	}
	
	public void releaseImage(Image image) {
	}

	public VolatileImage createVolatileImage(int width, int height) {
		return null;
	}
	
	public BufferedImage createImage(int width, int height) {
		// BufferedImage rejects zero or negative sizes, so a request for 0x-5 yields a 1x1 image.
		if (width < 1) width = 1;
		if (height < 1) height = 1;
		
		if (!headless) {
			return getGraphicsConfiguration().createCompatibleImage(width, height);
		}
		
		return new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
	}
	
	public BufferedImage createTransparentImage(int width, int height, int transparency) {
		if (width < 1) width = 1;
		if (height < 1) height = 1;
		
		if (!headless) {
			return getGraphicsConfiguration().createCompatibleImage(width, height, transparency);
		} else return new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
	}
	
	public Graphics getImageGraphics(Image image) {
		// Callers must pass a BufferedImage; any other Image type fails the cast.
		return ((BufferedImage) image).getGraphics();
	}

	public BufferedImage createBufferedImage(int width, int height) {
		// createDisplayImage and createBufferedImage both end up in createImage.
		return createImage(width, height);
	}

	public BufferedImage createImageWithTransparency(int width, int height, int transparency) {
		return createTransparentImage(width, height, transparency);
	}
	
	public Image createDisplayImage(int width, int height) {
		return createBufferedImage(width, height);
	}

	public void disposeImage(Image image) {
		
	}
	
	public void restoreDisplay() {
		Logger.logWithCategory(
				decodeString(""),
				decodeString(""));
	}
	
	private void applyDisplayMode(Dimension resOverride, int bpcOverride) {
		
	}
	
	public static GraphicsDevice getDefaultDevice() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decodeString(String string) {
		// Each character is XORed with the key at its position modulo 5, so index 7 uses key 117;
		// applying it twice restores the input.
		final char[] ca = string.toCharArray();
		final int length = ca.length;
		
		int i = 0;
		while (i < length) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 81;
					break;
			}
			
			ca[i] = (char) (ca[i] ^ key);
			i++;
		}
		
		return new String(ca);
	}
}
