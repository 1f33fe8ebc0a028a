package quaronia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import quaronia.blip.Blip3;
import quaronia.blip.BlipAllocator;
import quaronia.blip.BlipArchetype;
import quaronia.display.BlipCanvas;
import quaronia.entity.Entity;
import quaronia.entity.ExplosionArchetype;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;

public class BubbleRenderTest
{
	/**
	 * An explosion's bubble, drawn through the canvas as the board draws a blip, paints a disc
	 * round the entity into the image and leaves the rest of the image empty.
	 */
	@Test
	public void bubbleOfAnExplosionIsDrawnIntoTheImage() throws Exception
	{
		Bubble bubble = new Bubble();
		bubble.setRadius(10);
		BufferedImage image = draw(bubble, 0);

		int painted = 0;
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 100; y++)
				if ((image.getRGB(x, y) >>> 24) != 0)
					painted++;
		assertTrue(painted > 0);
		assertTrue(painted < 100 * 100);
		assertEquals(0, image.getRGB(99, 99) >>> 24);
	}

	/**
	 * A shell's circle is centred on the entity: on the board, whose y axis points down, an
	 * entity 20 above the middle has its circle round the pixel 20 above the middle.
	 */
	@Test
	public void circleIsCentredOnItsEntity() throws Exception
	{
		BufferedImage image = draw(new CircleGraphic(5, 0xFF0000), 20);

		assertTrue((image.getRGB(50, 30) >>> 24) != 0);
		assertEquals(0, image.getRGB(50, 40) >>> 24);
	}

	/** A fold's ring fades while it holds: near its end it is drawn mostly transparent. */
	@Test
	public void foldRingFadesWhileHolding() throws Exception
	{
		int alpha = draw(new FoldRing(10, 90, 100), 0).getRGB(50, 50) >>> 24;
		assertTrue(alpha > 0);
		assertTrue(alpha < 128);
	}

	/** Draws an explosion with the renderer at (0, y) as the board draws a blip. */
	private static BufferedImage draw(final RenderLayer renderer, double y) throws Exception
	{
		final BlipArchetype kind = new BlipArchetype();
		Entity explosion = new ExplosionArchetype()
		{
			{
				setRenderer(renderer);
				setRadius(10);
			}

			public BlipArchetype getBlipArchetype()
			{
				return kind;
			}
		}.getEntity();
		explosion.setPosition(new Position(new CoordsDouble(0, y), 0));
		Blip3 blip = new BlipAllocator().createBlip(explosion);

		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		BlipCanvas canvas = new BlipCanvas(image.createGraphics(), new CoordsDouble(0, 0), 100, 100);
		canvas.drawBlip(blip, RenderLayer.NO_VALUE);
		return image;
	}
}
