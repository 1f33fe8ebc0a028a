/*
 * Shows a JComponent view inside a one-pixel border, with a WScrollBar along the right edge, and
 * scrolls by moving the view up by the bar's value. The pane is the bar's adjustment listener.
 * Each thumb move therefore relocates the view, marks the buffer dirty, calls the target's
 * onAction and schedules a GUI refresh. The bar's maximum is the view height, taken in setView and
 * again in updateMaximum, which must be called after the view's height changes.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;

import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;

public class WScrollPane extends WLayeredPane implements AdjustmentListener,
		ValueListener {
	public static final int borderInset = 1;

	private WScrollBar scrollBar = new WScrollBar();

	private JComponent view;

	private BufferedImage backgroundImage;
	
	/**
	 * Held weakly, so the pane does not keep its target alive; hasTarget turns false once the
	 * target is collected.
	 */
	private WeakReference targetRef;
	
	
	public WScrollPane() {
		scrollBar.setVisible(true);
		scrollBar.addAdjustmentListener(this);
		this.add(scrollBar);
		this.setBackgroundColor(GuiStyle.getHighlightColor());
		this.setBufferReady(false);
	}
	
	public void onUpdate() { }
	
	public void setTarget(ActionListener2 target) {
		targetRef = new WeakReference(target);
	}
	
	public boolean hasTarget() {
		return (targetRef != null) && (targetRef.get() != null);
	}
	
	public ActionListener2 getTarget() {
		if (!hasTarget())
			return null;
		return (ActionListener2)targetRef.get();
	}
	
	public void setView(JComponent comp) {
		if (hasView()) {
			this.remove(view);
		}
		this.view = comp;
		this.view.setLocation(borderInset, borderInset);
		add(this.view);
		this.scrollBar.setMaximum(this.view.getHeight());

	}

	public void refresh() {
		super.refresh();
		view = null;
		scrollBar = null;
		backgroundImage = null;
	}

	public void updateMaximum() {
		if (!hasView())
			return;
		this.scrollBar.setMaximum(view.getHeight());
	}

	public void resetScroll() {
		this.getScrollBar().reset();

	}

	public WScrollBar getScrollBar() {
		return this.scrollBar;
	}

	public boolean hasView() {
		return this.getView() != null;
	}

	public JComponent getView() {
		return this.view;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		// The bar's height is the pane height minus both insets, and the bar's setBounds makes
		// that its visible amount: a 300 pixel pane over a 900 pixel view scrolls values 0 to 602.
		this.scrollBar.setBounds(w - scrollBar.getWidth(), borderInset, scrollBar.getWidth(), h
				- 2 * borderInset);

		// One page step equals the pane height.
		this.scrollBar.setBlockIncrement(h);

		if (hasView())
			this.getView().setBounds(borderInset, borderInset,
					w - 2 * borderInset, this.getView().getHeight());
	}


	/*
	 * Any reported value marks the buffer as needing a redraw.
	 */

	public void accept(Object key) {
		this.setBufferReady(false);
	}
	
	public void adjustmentValueChanged(AdjustmentEvent ae) {
		this.updateViewLocation();
	}

	private void updateViewLocation() {
		// The negated value shifts the view up; value 0 puts the view's top at y 0.
		int y = -this.scrollBar.getValue();

		if (hasView())
			getView().setLocation(borderInset, y);
		
		this.setBufferReady(false);
		
		if (this.hasTarget())
			this.getTarget().onAction();
		
		GuiManager.getInstance();
		GuiManager.scheduleRefresh();
		
	}

	public void clearBackground(Graphics g) {
		super.clearBackground(g);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.black);
		// Draws black lines on the top, bottom and left edges; the right edge gets no line.
		g2d.drawLine(0,0,getWidth(),0);
		g2d.drawLine(0, getHeight() - 1, getWidth(), getHeight() -1);
		g2d.drawLine(0, 0, 0, getHeight());
	}
}
