package quaronia.display;

import static org.junit.Assert.assertEquals;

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
}
