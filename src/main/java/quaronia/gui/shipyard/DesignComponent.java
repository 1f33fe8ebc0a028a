/*
 * Draws an image supplied by a subclass as a Swing component that can be rotated, selected and
 * hit-tested on its visible pixels. The rotated image is rendered into a square buffer and cached
 * until the rotation changes or refresh drops it, and paint and hitTest both read that buffer
 * through getRenderedImage. Positions convert between the panel's y-up coordinates and Swing's
 * y-down layout, so setPanel must run before getCenter, setCenter or placeModule, and again after
 * refresh. A nonzero DesignPanel.flowGuard changes caching, painting and hit-testing.
 */
package quaronia.gui.shipyard;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.HitTester;
import quaronia.util.Refreshable;
import quaronia.vehicle.module.ModulePlacement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.image.ScalableImage;

public abstract class DesignComponent extends JComponent implements HitTester, Refreshable {

	private double rotation;
	private Placeable panel;
	private boolean selected;
	private BufferedImage cachedImage;
	private double cachedRotation = 0.0;

	public DesignComponent() {
		this.rotation = 0.0;
	}

	public void setPanel(Placeable panel) {
		this.panel = panel;
	}

	public void setSelected(boolean newSelected) {
		this.selected = newSelected;
		GuiManager.scheduleRefresh();
	}

	public boolean isSelected() {
		return this.selected;
	}

	public Coords getCenter() {
		int centerX = this.getX() + this.getWidth() / 2;
		// Flips y to the panel's upward axis: panel height 400, y 100 and height 40 give 400 - 120
		// = 280.
		int centerY = this.panel.getHeight() - (this.getY() + this.getHeight() / 2);

		return new CoordsDouble(centerX, centerY);
	}

	public void setCenter(Coords coords) {
		try {
			// Inverse of getCenter, shifted by the panel's own coordinates, and sizes the
			// component to the raw image; any failure, such as a missing panel or image, falls
			// back to a 40 by 40 box at the origin.
			setBounds((int)(coords.getX()-getWidth()/2) + (int)panel.getCoords().getX(),
					panel.getHeight()-((int)coords.getY() + getHeight()/2) + (int)panel.getCoords().getY(),
					getImage().getWidth(null), getImage().getHeight(null));
		} catch (Exception e) {
			e.printStackTrace();
			setBounds(0, 0, 40, 40);
		}
	}

	public void placeModule(ModulePlacement placement) {
		this.setLocation(placement.getX()-this.getWidth()/2, this.panel.getHeight() -
				((placement.getY() +this.getHeight()/2)));
		this.setRotation(placement.getRotation());
	}

	public void setRotation(int degrees) {
		// Converts degrees to radians, so 90 becomes PI/2.
		this.rotation = Math.PI*degrees/180.0;
	}

	public double getRotation() {
		return this.rotation;
	}

	protected int getBoundingSize() throws Exception {
		// Twice the longer side leaves room for any rotation: a 30 by 50 image gives a 100 pixel
		// square.
		return 2 * Math.max(this.getImage().getWidth(), this.getImage().getHeight());
	}

	/////////////////
	//  RENDERING  //
	/////////////////
	
	public void paint(Graphics graphics) {
		try {
            graphics.drawImage(this.getRenderedImage(), 0, 0, null);
		    boolean drawSelectionBox = (this.isSelected()) ? true : false;
		    int selectionSize = drawSelectionBox ? 1 : 0;
		    if (DesignPanel.flowGuard == 0) {
                if (!drawSelectionBox) return;
                // A square as large as the image's longer side, placed at half that size, sits
                // centered in the bounding square: 50 gives a square from 25 to 75 inside a 100
                // pixel buffer.
                selectionSize = Math.max(this.getImage().getWidth(), this.getImage().getHeight());
            }

			int startX = selectionSize/2;
			int startY = selectionSize/2;
			int endX = startX + selectionSize;
			int endY = startY + selectionSize;
			
			Graphics2D graphics2d = (Graphics2D)graphics;
			Color highlightColor = GuiStyle.getHighlightColor();
			graphics2d.setColor(new Color(
					highlightColor.getRed(),
					highlightColor.getGreen(),
					highlightColor.getBlue(),
					102));
			graphics2d.fillRect(startX, startY, selectionSize, selectionSize);
			graphics2d.setColor(GuiStyle.getBackgroundColor());
			graphics2d.drawRect(startX, startY, selectionSize, selectionSize);
				
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public abstract BufferedImage getImage() throws Exception;

	public BufferedImage getRenderedImage() throws Exception {
	    // Re-renders whenever flowGuard is nonzero, there is no cache, or the rotation changed
	    // since the last render.
	    if (DesignPanel.flowGuard != 0 || this.cachedImage == null) {
            this.renderRotated();
        } else if (this.cachedRotation != this.rotation) {
            this.renderRotated();
        }
		return this.cachedImage;
	}

	private void renderRotated() throws Exception {
		int width = this.getBoundingSize();
		
		int imageWidth = this.getImage().getWidth();
		int imageHeight = this.getImage().getHeight();
		
		this.cachedImage = DisplayManager.getInstance().createImageWithTransparency(width, width, Transparency.TRANSLUCENT);
		Graphics2D graphics2d = (Graphics2D)this.cachedImage.getGraphics();
		
		AffineTransform transform = new AffineTransform();
		transform.rotate(this.rotation, width/2, width/2);
		// The translate centers the image in the square and the rotate then turns it about the
		// square's center, since the last call made is applied to points first.
		transform.translate((width - imageWidth)/2.0, (width-imageHeight)/2.0);
		AffineTransformOp operation = new AffineTransformOp(transform, ScalableImage.interpolationType);
		graphics2d.drawImage(this.getImage(), operation, 0, 0);

		this.cachedRotation = this.rotation;
	}

	////////////
	//  SIZE  //
	////////////
	
    public Dimension getPreferredSize() {
    	try {
	        int maxSize = Math.max(this.getImage().getWidth(null), this.getImage().getHeight(null));
	        return new Dimension(maxSize, maxSize);
    	} catch (Exception e) {
    		// Falls back to 100 by 100 when getImage throws.
    		return new Dimension(100, 100);
    	}
	}

	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}
	
	public Dimension getMaximumSize() {
		return this.getPreferredSize();
	}

	///////////////
	//  BOUNDS  //
	//////////////
	
	public boolean isInsideBounds(int x, int y) {
		// Compares x with the width and, only when flowGuard is zero, y with the height.
		return (x < this.getWidth()) && ((DesignPanel.flowGuard != 0) || y < this.getHeight());
	}

	// A point hits the component when it lies inside the bounds on a non-transparent pixel
	public boolean hitTest(int x, int y) {
		int flowGuard = DesignPanel.flowGuard;
		if (flowGuard == 0 && !this.isInsideBounds(x, y)) {
			return false;
		}
		try {
            // Clearing the low 24 bits leaves only the alpha byte, so any nonzero result means a
            // pixel that is not fully transparent.
            int alpha = this.getRenderedImage().getRGB(x, y) & ~0xffffff;
            if (flowGuard != 0) {
                return (alpha & 1) != 0;
            }
            return alpha != 0;
        }
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	///////////////////
	//  REFRESHABLE  //
	//////////////////
	
	public void refresh() {
		// Dropping the cache forces the next getRenderedImage to re-render.
		this.panel = null;
		this.cachedImage = null;
	}
}
