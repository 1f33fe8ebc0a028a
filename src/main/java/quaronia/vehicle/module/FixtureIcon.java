/*
 * Draws a ModuleFixture as a translucent square Swing component holding a vector path that
 * subclasses build in configure. The side length comes from the fixture's archetype id and the
 * integer scale. The location is the fixture's x/y offset, scaled and centred, measured from the
 * anchor's centre when an anchor is set, and turned by the anchor's rotation when the anchor is a
 * DesignComponent. Painting fills and outlines the square in optional colours, then draws the path
 * about the centre, rotated by the fixture's z angle in degrees plus any anchor rotation. setScale
 * and setAnchor both redo the placement.
 */
package quaronia.vehicle.module;

import quaronia.gui.shipyard.DesignComponent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

/**
 * A visual representation of a ModuleFixture, placed relative 
 * to an optional anchor component. 
 * 
 * @see FixtureArchetype
 */
public abstract class FixtureIcon extends JComponent {
	public static final float 
		SCALE_X = 3.0f, HALF_UNIT = 1.5f;

	public static final Color WIRE_COLOR 
			= new Color(0x33, 0x33, 0xff);
	
	public static final float ALPHA = 0.8f;
	public Hardpoint position;
	public JComponent anchor;
	
	private int scale = 1, margin;
	private GeneralPath path;
	private Color color, fillColor = null, strokeColor = null;

	/**
	 * The path must exist before configure runs, because configure appends to getPath(). The
	 * colour is set first so it is in place during configure.
	 */
	public FixtureIcon(ModuleFixture fixture) {
		this.setColor(WIRE_COLOR);
		path = new GeneralPath();
		this.configure(fixture);
		this.setScale(1);
	}
	
	public abstract void configure(ModuleFixture fixture);
	
	public abstract ModuleFixture getFixture();
	
	protected GeneralPath getPath() {
		return path;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public void setFillColor(Color color) {
		fillColor = color;
	}
	
	public Color getFillColor() {
		return fillColor;
	}
	
	public void setStrokeColor(Color color) {
		strokeColor = color;
	}
	
	public Color getStrokeColor() {
		return strokeColor;
	}
	
	public void setScale(int scale) {
		this.scale = scale;
		this.updateBounds();
		this.updateLocation();
		this.invalidate();
		this.repaint();
	}

	private void updateBounds() {
		this.setBounds(
			this.getX(), 
			this.getY(), 
			this.getWidth(), 
			this.getHeight()); 
	}
	
	public void updateLocation() {
		int guard = ModuleArchetype.guard;
		Coords off = new CoordsDouble(
			this.getFixture().getX(), 
			this.getFixture().getY());
		int newX, newY;
		
		if (guard==0) {
			if (this.anchor instanceof DesignComponent) 
				off.rotateBy(
					((DesignComponent) anchor).
					getRotation());
			
			newX = (int) (off.getX()*scale) - this.getWidth()/2;
		}
		else
			newX = this.anchor instanceof DesignComponent ? 1 : 0;
		
		if (this.anchor!=null)
			newX += this.anchor.getX() + this.anchor.getWidth()/2;
		// Y is negated because screen y grows downward. For example, fixture y 10 at scale 2 with
		// height 24 gives -20 - 12 = -32 before the anchor's centre is added.
		newY = -(int) (off.getY()*scale) - this.getHeight()/2;
		if (guard==0) 
			if (this.anchor!=null) 
				newY += this.anchor.getY() + this.anchor.getHeight()/2; 
		
		this.setLocation(newX, newY);
	}
	
	public int getScale() {
		return scale;
	}
	
	/**
	 * toPixels scales by 2·sin(π/4), about 1.414, and each term is truncated separately. Archetype
	 * id 8 at scale 2 gives toPixels(16) = 22 plus toPixels(2) = 2, so the side is 24 pixels.
	 */
	public int getWidth() {
		return 
				(int) toPixels(this.getFixture().getArchetypeId()*scale) +
				(int) toPixels(scale);
	}
	
	public int getHeight() {
		return getWidth();
	}
	
	private double toPixels(double units) { 
		return 2 * (Math.sin(Math.PI/4)*units);
	}
	
	public void setAnchor(JComponent anchor) {
		this.anchor = anchor;
		this.updateLocation();
	}
	
	public JComponent getAnchor() {
		return this.anchor;
	}
	
	public void paint(Graphics graphics) {
		int guard = ModuleArchetype.guard;
		Color color;
		Graphics2D g2 = (Graphics2D) graphics;
		
		g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 
				ALPHA));
		
		color = this.getFillColor();
		if (guard==0) {
			if (color!=null) {
				g2.setPaint(this.getFillColor());
				g2.fillRect(0, 0, this.getWidth(), this.getHeight());
			}
			color = this.getStrokeColor();
		}
		// The outline is drawn one pixel short on each side, because drawRect covers width+1 by
		// height+1 pixels and would otherwise spill outside the bounds.
		if (color!=null) {
			g2.setPaint(this.getStrokeColor());
			g2.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
		}
		
		g2.setPaint(this.getColor());
		
		AffineTransform a = 
				AffineTransform.getTranslateInstance(
				this.getWidth()/2.0, 
				this.getHeight()/2.0);
		g2.transform(a);
		double 
			radians = Coords.degToRadians(
				this.getFixture().getZ());
		
		// The translate runs first and the scale runs last, so the path turns about the
		// component's centre and its coordinates are multiplied by scale.
		if (guard==0) {
			if (this.anchor instanceof DesignComponent) {
				DesignComponent niu = 
						(DesignComponent) this.anchor;
				radians += niu.getRotation();
			}
			
			g2.rotate(radians);
			g2.scale(scale, scale);
			g2.draw(this.getPath());
		}
	}
}
