/*
 * Shows an image sequence whose frame paths are built from the config's title, a frame number and
 * its hint, with each frame fetched through ImageCache. initialize needs setConfig first: it
 * counts consecutive frames from 0 and sizes the component to the first one. The first paint
 * starts an AnimationThread, advanceFrame steps frameIndex and wraps it to 0, and each paint draws
 * the current frame at the origin. refresh stops that thread and drops the config.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

import quaronia.gui.ImageCache;
import quaronia.gui.config.ConfigEntry;
import quaronia.util.Refreshable;

/**
 * Animated image sequence widget.
 * Loads frames from cache and displays them with configurable frame rate.
 */
public class WAnimation extends JComponent implements Refreshable {

	private ConfigEntry config;
	private int frameCount;
	private int frameIndex = 0;
	private AnimationThread timer;

	public void initialize() {
		countFrames();
		updateBounds();
	}

	/**
	 * Counting stops at the first missing number, so frames 0, 1, 2 and 4 give frameCount 3, and
	 * frame 4 is never shown.
	 */
	private void countFrames() {
		int guard = WLayeredPane.guardFlag;
		try {
			frameCount = 0;
			while (ImageCache.hasImage(framePath(frameCount))) {
				frameCount++;
				if (guard != 0 || guard != 0) break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateBounds() {
		try {
			int unusedw = 0;
			int unusedh = 0;
			Image firstFrame = loadFrame(0);
			int iw = firstFrame.getWidth(null);
			int ih = firstFrame.getHeight(null);
			// The config's size and offset values become x and y; width and height come from the
			// first frame.
			setBounds(config.getSize(), config.getOffset(), iw, ih);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createTimer() {
		if (WLayeredPane.guardFlag == 0) {
			if (this.timer != null) {
				return;
			}
		}
		this.timer = new AnimationThread(this);
	}

	public void setConfig(ConfigEntry config) {
		this.config = config;
	}

	public ConfigEntry getConfig() {
		return this.config;
	}

	public long getDelay() {
		return this.config.getTimestamp();
	}

	public Image loadFrame(int index) throws Exception {
		String path = framePath(index);
		return ImageCache.loadImage(path);
	}

	/**
	 * For title "walk", index 3 and hint ".png", the path is "walk3.png".
	 */
	public String framePath(int index) {
		return new StringBuffer().append(config.getTitle()).append(index).append(config.getHint()).toString();
	}

	/**
	 * With frameCount 3 the index runs 0, 1, 2, 0; with no frames counted it stays at 0.
	 */
	public void advanceFrame() {
		this.frameIndex = this.frameIndex + 1;
		if (WLayeredPane.guardFlag == 0) {
			if (this.frameIndex < this.frameCount) {
				return;
			}
		}
		this.frameIndex = 0;
	}

	public void paint(Graphics graphics) {
		if (WLayeredPane.guardFlag == 0) {
			if (this.timer == null) {
				this.createTimer();
			}
		} else {
			this.createTimer();
		}
		try {
			Image frame = loadFrame(this.frameIndex);
			graphics.drawImage(frame, 0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refresh() {
		if (WLayeredPane.guardFlag == 0) {
			if (this.timer != null) {
				this.timer.stop();
				this.timer = null;
			}
		}
		this.config = null;
	}
}
