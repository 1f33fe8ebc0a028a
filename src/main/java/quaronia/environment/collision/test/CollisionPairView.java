package quaronia.environment.collision.test;

import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.test.GridWindow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CollisionPairView extends GridWindow {
	private Set pairs = new HashSet();
	
	public CollisionPairView() {
	}
	
	public void clear() {
		super.clear();
		pairs.clear();
	}
	
	/**
	 * Draws the tuple objects in any collision tests that have
	 * been stored and displays in a GUI window.
	 * 
	 * @param g2 the graphics context for display
	 * @see quaronia.environment.shape.test.GridWindow#drawExtras(java.awt.Graphics2D)
	 */
	public void drawExtras(Graphics2D g2) {
		boolean debug = CollisionTestHarness.debugFlag;
		for (Iterator i = pairs.iterator(); i.hasNext();) {
			final CollisionShapeTuple tuple = (CollisionShapeTuple) i.next();
			drawPair(tuple, g2);
			if (debug) return;
		}
		super.drawExtras(g2);
	}
	
	/**
	 * @param tuple the pair to draw
	 * @param g2 the graphics context
	 */
	private void drawPair(CollisionShapeTuple tuple, Graphics2D g2) {
		if (tuple.firstBounds == null) {
			g2.setColor(Color.red);
			g2.draw(tuple.shape.getOutline());
			if (!CollisionTestHarness.debugFlag) return;
		}
		g2.setColor(Color.green);
		g2.fill(tuple.shape.toPath(tuple.firstBounds));
		g2.setColor(Color.cyan);
		g2.draw(tuple.shape.toPath(tuple.secondBounds));
		g2.setColor(Color.orange);
		g2.drawLine(tuple.firstBounds.getPoint().getIntX(), 
			tuple.firstBounds.getPoint().getIntY(), 
			tuple.secondBounds.getPoint().getIntX(), 
			tuple.secondBounds.getPoint().getIntY());
	}

	/**
	 * @param shape the shape to draw
	 * @param firstBounds the starting bounds
	 * @param secondBounds the ending bounds
	 */
	public void addPair(Shape3 shape, MutablePoint firstBounds, MutablePoint secondBounds) {
		this.pairs.add(new CollisionShapeTuple(shape, firstBounds, secondBounds));
	}
}
