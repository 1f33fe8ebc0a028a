/*
 * Hosts the widget GUI in an AWT Frame whose only child is a BufferCanvas that holds the content
 * component. paint, update and repaint all route to GuiManager.scheduleRefresh instead of drawing.
 * setWindowBounds sizes the canvas and packs the frame, so getContentOffsetY and centerOnScreen,
 * which read the current sizes, belong after it.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiManager;

public class AppFrame extends Frame implements WidgetHost {

	public AppFrame() {
		add(contentPanel);
		setIgnoreRepaint(false);
	}

	public Component getComponent() {
		return contentPanel;
	}

	public void setContent(final JComponent c) {
		contentPanel.setTarget(c);
	}

	public JComponent getContent() {
		return contentPanel.getTarget();
	}

	public void setWindowBounds(final int x, final int y,
			final int width, final int height) {

		DisplayManager.getInstance();
		contentPanel.setBounds(0, 0, width, height);
		pack();
	}

	public int getContentOffsetX() {
		return 0;
	}

	public int getContentOffsetY() {
		// Frame height not covered by the canvas; e.g. a 630-pixel frame around a 600-pixel canvas
		// gives 30.
		return getHeight() - contentPanel.getHeight();
	}

	public void pack2() {
		// empty
	}

	public void centerOnScreen() {
		final int frameHeight = this.getHeight();
		final int frameWidth = this.getWidth();
		final DisplayManager displayManager
				= DisplayManager.getInstance();
		final int screenHeight = displayManager.getScreenHeight();
		final int screenWidth = displayManager.getScreenWidth();

		// Integer division: an 800×600 frame on a 1920×1080 screen lands at (560, 240).
		setLocation(screenWidth / 2 - frameWidth / 2,
				screenHeight / 2 - frameHeight / 2);

	}

	@Override
	public void update(final Graphics g) {
		GuiManager.getInstance();
		GuiManager.scheduleRefresh();
	}

	@Override
	public void repaint() {
		GuiManager.getInstance();
		GuiManager.scheduleRefresh();
	}

	public void repaintContent() {
		contentPanel.repaintNow();
	}

	@Override
	public void paint(final Graphics g) {
		GuiManager.getInstance();
		GuiManager.scheduleRefresh();
	}

	public void clearScreen() {
		// getGraphics returns null until the frame is displayable, so this needs the frame shown
		// first.
		final Graphics g = getGraphics();
		g.setColor(Color.black);
		g.clearRect(0, 0, getWidth(), getHeight());
	}

	public void disposeWindow() {
		setVisible(false);
		dispose();
	}

	/**
	 * Initialized before the constructor body runs, so add(contentPanel) there already sees it.
	 */
	private final BufferCanvas contentPanel = new BufferCanvas();
}
