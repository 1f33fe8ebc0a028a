/*
 * Implements a vertical Adjustable as a layered pane, with up and down buttons on the upper layer,
 * a thumb beneath them and a track image between the arrows. value, maximum and visibleAmount are
 * mapped to track pixels by valueToPixels. setValue moves the thumb, while setVisibleAmount and
 * setMaximum resize it. Each move first notifies the single registered AdjustmentListener with a
 * null event. The static accessors at the end give other classes in the package access to private
 * state.
 */
package quaronia.gui.widget;

import java.awt.Adjustable;
import java.awt.Graphics;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;

import quaronia.gui.DisplayManager;
import quaronia.gui.ImageCache;
import quaronia.gui.config.ConfigOptions;

/**
 * Scroll bar is actually a tiny layered pane.
 */

public class WScrollBar extends WLayeredPane implements Adjustable {


	/**
	 * Track image rebuilt in setBounds; it stays null if building it failed.
	 */
	private BufferedImage background;

	private WScrollBar$WThumb thumb;

	private WButton upButton, downButton;

	/**
	 * Minimum is fixed at 0, and setMaximum keeps maximum at 1 or more, so valueToPixels never
	 * divides by zero.
	 */
	private int value = 0, maximum = 1, visibleAmount = 1, blockIncrement = 40,
			unitIncrement = 20;

	public static final String textL = "";

	public static final String textM = "";

	public static final String textN = "";

	public static final String textO = "";

	public static final String textP = "";

	public static final String textQ = "";

	private AdjustmentListener adjustmentListener;

	/**
	 * Layer used to display scroll thumb.
	 */
	public static final int thumbLayer = 1;

	/**
	 * Layer used to display up/down buttons.
	 */
	public static final int buttonLayer = 2;

	public WScrollBar() {
		try {
			// Calls the superclass directly because this class's setBounds would reach downButton,
			// which does not exist yet; the height stays 0 until real bounds are set.
			super.setBounds(0, 0, getBarImage().getWidth(), 0);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		
		addMouseListener(new ScrollBarPageMouseHandler(this));

		thumb = new WScrollBar$WThumb(this);
		add(thumb);
		setLayer(thumb, thumbLayer);
		// The layer numbers plus moveToBack here and the later moveToFront calls keep the arrow
		// buttons drawn over the thumb.
		moveToBack(thumb);
		thumb.applyConfig();
		thumb.setVisible(true);
		ScrollBarDragHandler dragHandler = new ScrollBarDragHandler(this);
		thumb.addMouseListener(dragHandler);
		thumb.addMouseMotionListener(dragHandler);

		upButton = new WSingleImageButton();
		ConfigOptions upOptions = new ConfigOptions();
		upOptions.setAuthor(decrypt(""));
		upOptions.setCount(0);
		upOptions.setSize(0);
		upButton.setConfig(upOptions);
		upButton.applyConfig();
		upButton.doLayout();

		add(upButton);

		setLayer(upButton, buttonLayer);

		downButton = new WSingleImageButton();
		ConfigOptions downOptions = new ConfigOptions();
		downOptions.setAuthor(decrypt(""));
		downOptions.setCount(0);
		downOptions.setSize(0);
		downButton.setConfig(downOptions);
		downButton.applyConfig();
		downButton.doLayout();
		
		add(downButton);
		setLayer(downButton, buttonLayer);

		upButton.setVisible(true);
		downButton.setVisible(true);

		ScrollBarArrowMouseHandler arrowHandler = new ScrollBarArrowMouseHandler(
				this);
		upButton.addMouseListener(arrowHandler);

		downButton.addMouseListener(arrowHandler);

		// Must run after the thumb exists; with the defaults value 0, maximum 1 and visible amount
		// 1, the thumb fills the whole track.
		updateThumbLocation();
		updateThumbSize();

		moveToFront(upButton);
		moveToFront(downButton);

	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		// Rebuilds the track for the new height and pins the down button to the bottom edge. The
		// visible amount becomes the bar height, which also raises maximum if maximum is smaller.
		background = createTrackImage(h);

		downButton.setLocation(0, h - downButton.getHeight());

		setVisibleAmount(h);
	}

	public void reset() {
		setValue(0);
		setMaximum(1);
	}

	/**
	 * Creates the track image shown between the top arrow and the bottom
	 * arrow.
	 */

	private BufferedImage createTrackImage(int length) {
		try {
			DisplayManager dm = DisplayManager.getInstance();

		
			// Removes the up-arrow height at both ends of the track.
			length = length - 2 * getUpArrowImage().getHeight();
			
			BufferedImage background = dm.createImage(
					getBarImage().getWidth(), length);
			
			return background;

		} catch (Exception exc) {
			exc.printStackTrace();

			return null;
		}
	}

	public BufferedImage getBarImage() throws Exception {
		return ImageCache.loadBufferedImage(decrypt(""));
		
	}

	public BufferedImage getUpArrowImage() throws Exception {
		return ImageCache.loadBufferedImage(decrypt(""));
	}

	public BufferedImage getDownArrowImage() throws Exception {
		return ImageCache.loadBufferedImage(decrypt(""));
	}

	public BufferedImage getThumbTopImage() throws Exception {
		return ImageCache.loadBufferedImage(decrypt(""));
	}

	public BufferedImage getTrackImage() throws Exception {
		return ImageCache.loadBufferedImage(decrypt(""));
	}

	public BufferedImage getThumbBottomImage() throws Exception {
		return ImageCache.loadBufferedImage(decrypt(""));
	}

	/**
	 * Returns length of scroll bar excluding up/down arrows.
	 */

	private int getTrackLength() {

		// If an arrow image fails to load, the heights already subtracted are kept and the rest is
		// skipped.
		int b = getHeight();

		try {
			b = b - getUpArrowImage().getHeight();
			b = b - getDownArrowImage().getHeight();

		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return b;

	}

	/**
	 * Offset of the thumb within the track, in pixels.
	 */

	public int getThumbPosition() {
		return valueToPixels(getValue());
	}

	public int valueToPixels(int v) {
		// Scales by the share of maximum and truncates: value 100 of maximum 400 on a 200 pixel
		// track gives 0.25 * 200 = 50.
		float i = (float) v / (float) getMaximum();
		return (int) (i * (float) getTrackLength());
	}

	private int getThumbLocation() throws Exception {
		int y = getThumbPosition();

		int y1 = getUpArrowImage().getHeight();

		return y + y1;
	}

	private void updateThumbLocation() {
		// The listener hears about every move, with a null event, before the thumb is relocated.
		if (adjustmentListener != null) {
			adjustmentListener.adjustmentValueChanged(null);
		}

		try {
			thumb.setLocation(0, getThumbLocation());

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private void updateThumbSize() {
		int thumbLength = valueToPixels(getVisibleAmount());

		try {
			thumb.setLength(thumbLength);

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public void addAdjustmentListener(AdjustmentListener al) {
		// Only one listener is held; a new one replaces the previous one.
		this.adjustmentListener = al;
	}

	public void removeAdjustmentListener(AdjustmentListener al) {
		if (al == adjustmentListener) {
			adjustmentListener = null;
		}
	}

	public int getOrientation() {
		return VERTICAL;
	}

	public int getUnitIncrement() {
		return unitIncrement;
	}

	public void setUnitIncrement(int value) {
		unitIncrement = value;
	}

	public int getBlockIncrement() {
		return blockIncrement;
	}

	public void setBlockIncrement(int value) {
		blockIncrement = value;
	}

	public int getVisibleAmount() {
		return visibleAmount;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMinimum(int value) {
	}

	public int getMinimum() {
		return 0;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		
		
		/**
		 * Make sure not more than maximum minus visible amount.
		 */
		if (newValue > (maximum - getVisibleAmount()))
			newValue = maximum - getVisibleAmount();

		/**
		 * Make sure not less than minimum.
		 */
		if (newValue < 0)
			newValue = 0;

		// The upper clamp comes first, so when visibleAmount exceeds maximum the negative result
		// is lifted to 0. For example, maximum 400, visible 100 and a request of 350 store 300.
		// The listener is notified even when the value is unchanged.
		this.value = newValue;

		updateThumbLocation();
	}

	/**
	 * Length represented by thumb.
	 */
	public void setVisibleAmount(int v) {
		// Only the thumb size is recomputed; value is not re-clamped against the new visible
		// amount.
		if (v == visibleAmount)
			return;

		if (v > maximum) {
			this.setMaximum(v);
		}

		if (v < 1)
			v = 1;

		this.visibleAmount = v;

		updateThumbSize();
	}

	public void setMaximum(int v) {
		if (v == maximum)
			return;

		/**
		 * Value must be <= maximum.
		 */
		if (value > v) {
			// Value is cut to the requested maximum before maximum is raised to at least 1. The
			// thumb is resized but not moved.
			value = v;
		}

		if (v < 1)
			v = 1;

		maximum = v;

		updateThumbSize();
	}

	public void paint(Graphics g) {
		try {

			if (background != null) {
				// The track is drawn under the up arrow, then super.paint draws the thumb and
				// buttons over it.
				int y = getUpArrowImage().getHeight();
				g.drawImage(background, 0, y, null);
				
			}
			int j = this.getHeight() - getUpArrowImage().getHeight();

		} catch (Exception uer) {
			uer.printStackTrace();
		}

		super.paint(g);
	}

	public void refresh() {
		super.refresh();
		background = null;
		thumb = null;
		upButton = null;
		downButton = null;
		adjustmentListener = null;
	}

	/*
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decrypt(String text) {
		// XORs each character with a key picked by its index modulo 5, so applying the method
		// twice returns the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * These package-level accessors give the thumb and other package classes the track length, the
	 * thumb location and the arrow buttons.
	 */
	static int trackLengthOf(WScrollBar scrollBar) {
		return scrollBar.getTrackLength();
	}

	static int thumbLocationOf(WScrollBar scrollBar) throws Exception {
		return scrollBar.getThumbLocation();
	}

	static WButton upButtonOf(WScrollBar scrollBar) {
		return scrollBar.upButton;
	}

	static WButton downButtonOf(WScrollBar scrollBar) {
		return scrollBar.downButton;
	}

}
