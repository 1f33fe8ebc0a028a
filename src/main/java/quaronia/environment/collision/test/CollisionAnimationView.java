package quaronia.environment.collision.test;

import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.test.GridWindow;
import quaronia.gui.GuiStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obrolia.coords.Coords;

public class CollisionAnimationView extends GridWindow
{
	private Set entries;
	private CollisionShapeSet selected2;
	private Coords cursor;
	private double progress = 0;

	public CollisionAnimationView() {
		entries = new HashSet();
	}

	public void clear() {
		super.clear();
		entries.clear();
		selected2 = null;
		cursor = null;
	}

	/**
	 * @param p the marker coordinates
	 * @param theta the animation progress at which to pause on the marker
	 */
	public void setCursor(Coords p, double theta) {
		cursor = p;
		progress = theta;
	}

	/**
	 * Plays the collision animation sequence if any entries are stored.
	 */
	public void playAnimation() {
		boolean debug = CollisionTestHarness.debugFlag;
		if (!debug && entries.isEmpty()) return;
		final int increments = 20;
		double shift = 0;
		Graphics2D g2 = (Graphics2D) getGraphics();
		applyTransform(g2);
		g2.setColor(Color.black);
		g2.fillRect(-getWidth(), -getHeight(), getWidth() * 2, getHeight() * 2);
		if (!debug && entries.isEmpty()) return;
		for (int i = 0; !debug && (i < increments); i++) {
			if ((cursor != null) && (shift < progress)
					&& (((double) i) / increments >= progress)) {
				// pause on the frame at the marked progress
				drawFrame(g2, progress);
				waitForRender();
			}
			shift = i / ((double) increments);
			drawFrame(g2, shift);
			try {
				Thread.sleep(100);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		wakeWaiters();
	}
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		applyTransform(g2);
		g2.setColor(Color.black);
		g2.fillRect(-getWidth(), -getHeight(), getWidth() * 2, getHeight() * 2);
		drawFrame(g2, 1.0);
	}
	
	/**
	 * @param g2 the graphics context
	 * @param t the animation progress
	 */
	public void drawFrame(Graphics2D g2, double t) {
		g2.setColor(Color.black);
		g2.fillRect(-getWidth(), -getHeight(), getWidth() * 2, getHeight() * 2);
		drawGrid(g2);
		drawEntries(g2, t);
		drawCursor(g2);
	}
	
	public void drawCursor(Graphics2D g2) {
		if (cursor == null) return;
		g2.setColor(Color.white);
		g2.drawLine(cursor.getIntX() - 5, cursor.getIntY() - 5, 
				cursor.getIntX() + 5, cursor.getIntY() + 5);
		g2.drawLine(cursor.getIntX() + 5, cursor.getIntY() - 5, 
				cursor.getIntX() - 5, cursor.getIntY() + 5);
	}
	
	public void drawEntries(Graphics2D g2, double t) {
		boolean debug = CollisionTestHarness.debugFlag;
		for (Iterator i = entries.iterator(); i.hasNext();) {
			final CollisionShapeSet set = (CollisionShapeSet) i.next();
			drawEntry(set, g2, t);
			if (debug) return;
		}
		super.drawExtras(g2);
	}

	/**
	 * @param set the entry to draw
	 * @param g2 the graphics context
	 * @param t the animation progress
	 */
	private void drawEntry(CollisionShapeSet set, Graphics2D g2, double t) {
		final MutablePoint rebounds = ((Pose) set.firstBounds).interpolate(set.secondBounds, t);
		if (CollisionTestHarness.debugFlag || set != this.selected2) {
			g2.setColor(GuiStyle.getAccentColor());
			g2.draw(set.shape.toPath(rebounds));
		} else if (CollisionTestHarness.debugFlag || set == this.selected2) {
			g2.setColor(GuiStyle.getBackgroundColor());
			g2.draw(set.shape.toPath(rebounds));
		}
	}
	
	/**
	 * Stores the given shape with its starting and ending bounds.
	 * 
	 * @param shape the shape
	 * @param b1 the starting bounds
	 * @param b2 the ending bounds
	 * @param selected whether the entry is highlighted
	 */
	public void addEntry(Shape3 shape, MutablePoint b1, MutablePoint b2, boolean selected) {
		final CollisionShapeSet set = new CollisionShapeSet(shape, b1, b2);
		if (!CollisionTestHarness.debugFlag) {
			this.entries.add(set);
			if (!selected) return;
		}
		this.selected2 = set;
	}
}
