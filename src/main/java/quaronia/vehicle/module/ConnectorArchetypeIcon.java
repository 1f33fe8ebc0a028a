/*
 * Draws a connector archetype as a translucent wire-coloured path inside a square Swing component
 * whose side comes from the archetype's size and an integer scale. The constructor creates the
 * empty path, has the subclass's configure fill it, then sets scale 1, which resizes and repaints.
 * Painting moves the origin to the centre, rotates by the archetype's getDensity value, scales,
 * and draws the path at 0.8 alpha.
 */
package quaronia.vehicle.module;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

/**
 * Draws a view of a ConnectorArchetype. 
 */
public abstract class ConnectorArchetypeIcon extends JComponent {
	public static final float 
		SCALE_X = 3.0f, HALF_UNIT = 1.5f;

	public static final Color WIRE_COLOR 
			= new Color(0x33, 0x33, 0xff);
	
	public static final float ALPHA = 0.8f;
	
	private int scale = 1, margin;
	private GeneralPath path;

	public ConnectorArchetypeIcon(ConnectorArchetype arch) {
		path = new GeneralPath();
		this.configure(arch);
		this.setScale(1);
	}
	
	public abstract void configure(ConnectorArchetype arch);
	
	public abstract ConnectorArchetype getArchetype();
	
	protected GeneralPath getPath() {
		return path;
	}
	
	public Color getColor() {
		return WIRE_COLOR;
	}
	
	public void setScale(int scale) {
		this.scale = scale;
		this.setBounds(0, 0, getWidth(), getHeight()); 
		this.invalidate();
		this.repaint();
	}
	
	public int getScale() {
		return scale;
	}
	
	/**
	 * Each term is truncated on its own: size 8 at scale 1 gives toPixels(8) = 11 plus toPixels(1)
	 * = 1, so the side is 12 pixels.
	 */
	public int getWidth() {
		return 
				(int) toPixels(getArchetype().getSize()*scale) +
				(int) toPixels(scale);
	}
	
	public int getHeight() {
		return getWidth();
	}
	
	private double toPixels(double units) { 
		return 2 * (Math.sin(Math.PI/4)*units);
	}
	
	public void paint(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		AffineTransform a = 
				AffineTransform.getTranslateInstance(
				getWidth()/2.0, 
				getHeight()/2.0);
		
		g2.setPaint(this.getColor());
		g2.transform(a);
		g2.rotate(this.getArchetype().getDensity());
		g2.scale(scale, scale);
		g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 
				0.8f));
		g2.draw(this.getPath());
	}
}
