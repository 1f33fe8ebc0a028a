package quaronia.display;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import org.junit.Test;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public class BlipCanvasTest
{
	/**
	 * An image drawn at a point leaves the point where it was, so the next
	 * frame draws it at the same place.
	 */
	@Test
	public void drawingAnImageLeavesItsPoint() throws Exception
	{
		BufferedImage board = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		BlipCanvas canvas = new BlipCanvas(board.createGraphics(), new CoordsDouble(0, 0), 100, 100);
		Coords at = new CoordsDouble(10, 20);

		canvas.drawImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), at);

		assertEquals(new CoordsDouble(10, 20), at);
	}

	/**
	 * At a zoom other than 100 percent the canvas transform maps a point as
	 * transformPoint does: first to the view's corner (-25, -25), then scaled.
	 */
	@Test
	public void transformMapsAsTransformPoint() throws Exception
	{
		BlipCanvas canvas = new BlipCanvas(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics(), new CoordsDouble(0, 0), 100, 100);
		canvas.setZoomPercent(200);

		Point2D mapped = canvas.createTransform().transform(new Point2D.Double(10, 20), null);

		assertEquals(new Point2D.Double(70, 90), mapped);
	}

	/**
	 * An image drawn through a transform op at an alpha leaves the canvas
	 * blending, so a clear colour drawn next leaves the background as it was.
	 */
	@Test
	public void drawingThroughAnOpLeavesBlending() throws Exception
	{
		BufferedImage board = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		BlipCanvas canvas = new BlipCanvas(board.createGraphics(), new CoordsDouble(0, 0), 10, 10);
		canvas.setColor(Color.white);
		canvas.flush();
		canvas.setAlpha(128);
		canvas.drawImageRawWithOp(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), new CoordsDouble(0, 0),
				new AffineTransformOp(new AffineTransform(), AffineTransformOp.TYPE_NEAREST_NEIGHBOR));
		canvas.clearComposite();

		canvas.setColor(new Color(0, 0, 0, 0));
		canvas.fillArea(new Rectangle(0, 0, 10, 10));

		assertEquals(Color.white.getRGB(), board.getRGB(9, 9));
	}
}
