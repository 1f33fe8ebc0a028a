/*
 * Draws the draggable thumb of a WScrollBar as one cached image stitched from the owner's
 * thumb-top and thumb-bottom images. The bar calls setLength with a pixel length. The thumb
 * rebuilds its image and resizes itself only when that size changes, and paint just draws the
 * cached image.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import quaronia.gui.DisplayManager;
import quaronia.gui.config.ConfigOptions;

public class WScrollBar$WThumb extends WButton {
	// width = width of track image.

	private BufferedImage thumbImage;
	private final WScrollBar owner;

	public WScrollBar$WThumb(WScrollBar scrollBar) {
		super();
		this.owner = scrollBar;
		
		setConfig(new ConfigOptions());
		
	
	}

	public void setLength(int length) throws Exception {
		
		Graphics g;

		
			int trackWidth = owner.getTrackImage().getWidth();
		
			int imageLength = owner.getThumbTopImage().getHeight()
					+ owner.getThumbBottomImage().getHeight();
		

			// Clamps to at least the top plus bottom cap heights and at most the owner's track
			// length: with 10 pixel caps on a 200 pixel track, 5 becomes 20 and 500 becomes 200.
			length = Math.min(WScrollBar.trackLengthOf(owner), Math.max(imageLength, length));
		
			if (length <= 0)
				length = 1;
		
			if ((thumbImage == null) || ((thumbImage.getHeight() != length) || (thumbImage.getWidth() != trackWidth))) {
				thumbImage = DisplayManager.getInstance()
						.createTransparentImage(trackWidth, length,
								BufferedImage.BITMASK);
				
				g = thumbImage.getGraphics();
				g.drawImage(owner.getThumbTopImage(), 0, 0, null);
			
				imageLength = owner.getThumbBottomImage().getHeight();
			
				int trackLength = owner.getTrackImage().getHeight();
			
				int j = length - imageLength;
				
				int currentPosition = 0;

				currentPosition = owner.getThumbTopImage().getHeight();

				// Repeats the bottom image below the top cap, stepping by the track image's
				// height, until it reaches the spot where the final bottom copy is drawn.
				while (currentPosition < j) {
					g.drawImage(owner.getThumbBottomImage(), 0, currentPosition,
							null);
				
					currentPosition = currentPosition + trackLength;
				
				}
				
				g.drawImage(owner.getThumbBottomImage(), 0, currentPosition, null);
				

				this.setBounds(this.getX(), this.getY(), this.thumbImage
						.getWidth(), this.thumbImage.getHeight());

			}
		
	}

	public void paint(Graphics g) {
	
		g.drawImage(thumbImage, 0, 0, null);
	}

	public void refresh() {
		super.refresh();
		thumbImage = null;
	}
	  
}
