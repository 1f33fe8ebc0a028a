/*
 * Base for drawing layers: subclasses implement render against a RenderContext, and the defaults
 * here report no mask, no instance, no event handling and a size of 32. Angle uses that size as
 * its step count when given a layer. Static helpers create images and graphics through
 * DisplayManager and build hints from GuiStyle. Several checks branch on the shared static state
 * field, and the comments below describe the path taken when it is 0.
 */
package obrolia.image;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.options.GameSettings;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import obrolia.coords.Coords;
import obrolia.draw.RenderContext;
import obrolia.message.Transmitter;

public abstract class RenderLayer implements Transmitter, Measurable {

	public static int NO_VALUE = -1;
	public static int FLAG_ONE = 1;
	public static int FLAG_TWO = 2;
	public static int FLAG_THREE = 3;
	public static String label = decipher("");
	/**
	 * All three hint fields come from GuiStyle.getRenderingHints when the class loads.
	 */
	public static RenderingHints defaultHints = createPrimaryHints();
	public static final RenderingHints primaryHints = createDefaultHints();
	public static final RenderingHints secondaryHints = createPrimaryHints();
	private static Boolean availability = null;
	public static int state;
	public static int controlFlag;

	public boolean matchesMode(int i) {
		// With state 0, only NO_VALUE and FLAG_TWO match and any other mode returns false;
		// otherwise the low bit decides, so 3 matches and 2 does not.
		int flowState = state;
		int mode = i;
		if (flowState == 0) {
			if (mode != NO_VALUE) {
				if (mode != FLAG_TWO)
					return false;
			}
			mode = 1;
		}
		return (mode & 1) != 0;
	}

	public void reset() {
	}

	public static boolean isHighQualityEnabled() {
		return GameSettings.getInstance().isMusicEnabled();
	}

	public void returnToPool() {
	}

	public boolean hasMask() {
		return false;
	}

	public void setMask(ImageEffect effect) {
	}

	public void clearMask() {
	}

	public void addEffect(ImageEffect effect) {
		setMask(effect);
	}

	public void removeEffects() {
		clearMask();
	}

	public boolean isHighQuality() {
		// Delegates to the shared static setting, so every layer gives the same answer.
		return isHighQualityEnabled();
	}

	public RenderingHints getHints() {
		return createDefaultHints();
	}

	public static RenderingHints createDefaultHints() {
		return GuiStyle.getRenderingHints();
	}

	public static RenderingHints createPrimaryHints() {
		return GuiStyle.getRenderingHints();
	}

	public void setVisible(boolean flag) {
	}

	public static BufferedImage createImage(int width, int height, int transparency) {
		// With state 0, each dimension below 1 is raised to 1, so (0, 5) becomes (1, 5). While the
		// GUI runs, the display manager makes the image with the given transparency; otherwise a
		// one-bit TYPE_BYTE_BINARY image is made and transparency is ignored.
		int flowState = state;
		int checked = width;
		if (flowState == 0) {
			if (checked < 1)
				width = 1;
			checked = height;
		}
		if (checked < 1)
			height = 1;
		BufferedImage bufferedimage;
		if (GuiManager.isRunning())
			bufferedimage = DisplayManager.getInstance().createTransparentImage(width, height, transparency);
		else
			bufferedimage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
		return bufferedimage;
	}

	public static Graphics createGraphics(Image image) {
		return DisplayManager.getInstance().getImageGraphics(image);
	}

	public abstract void render(RenderContext rendercontext, RenderEntity renderentity) throws Exception;

	public boolean shouldRender(int i, RenderContext rendercontext) {
		return true;
	}

	public ImageRecord createInstance(RenderRequest renderrequest) throws Exception {
		return null;
	}

	public boolean isOpaque() {
		return false;
	}

	public static boolean isAvailable() {
		// The flag is created on first use, and initAvailability only ever sets it true, so with
		// state 0 this returns true.
		Boolean boolean1 = availability;
		if (state == 0) {
			if (boolean1 == null)
				initAvailability();
			boolean1 = availability;
		}
		return boolean1.booleanValue();
	}

	private static void initAvailability() {
			availability = new Boolean(true);
		return;
	}

	public boolean canHandle(RenderEntity renderentity) {
		// With state 0, a blocking entity is always accepted, while a non-blocking one needs both
		// isAvailable and isVisible to be true.
		int flowState = state;
		boolean flag = renderentity.isBlocking();
		if (flowState == 0) {
			if (!flag) {
				flag = isAvailable();
				if (!flag)
					return false;
				flag = renderentity.isVisible();
				if (!flag)
					return false;
			}
			flag = true;
		}
		return flag;
	}

	public boolean acceptsEvent(RenderRequest renderrequest) throws Exception {
		return false;
	}

	public int getSize() {
		return 32;
	}

	public void setLevel(int i) {
	}

	public Coords getOrigin() {
		return Coords.ORIGIN;
	}

	// XOR-decodes an obfuscated string literal with a rolling five-value key.
	private static String decipher(String s) {
		char ac[] = s.toCharArray();
		int length = ac.length;
		int i = 0;
		boolean advance = true;
		while (true) {
			if (advance) {
				if (i >= length)
					return new String(ac);
				advance = false;
				continue;
			}
			char target[] = ac;
			int pos = i;
			while (true) {
				char c = target[pos];
				int key;
				switch (i % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 65;
					break;
				}
				target[pos] = (char) (c ^ key);
				i++;
				if (length != 0) {
					advance = true;
					break;
				}
				target = ac;
				pos = length;
			}
		}
	}
}
