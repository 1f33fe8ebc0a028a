/*
 * Draws a run of copies of one cached tile along whichever of width and height is larger. render
 * returns early when the background's box misses the scaled view. It then fetches the tile from
 * the image cache, loading it if needsLoad() says so. Next it finds a start offset and run length
 * around the view center and draws tile after tile from there. Only width and height go over the
 * wire.
 */
package quaronia.image;

import java.awt.image.BufferedImage;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;
import obrolia.image.Angle;
import obrolia.image.ImageCache;
import obrolia.image.RenderEntity;
import obrolia.image.RenderRequest;
import obrolia.image.ResourceImage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

/**
 * Background drawn as a strip of tiles along its longer side.
 */

public class TiledBackground extends ResourceImage {
	public static final MessageType messageType = new MessageType((byte)10);

	public static final String label = "";

	private double width;
	private double height;

	public TiledBackground(double width, double height) {
		super(decode(""));

		this.width = width;
		this.height = height;

		setMode(2);
	}

	public void render(final RenderContext context, final RenderEntity entity) throws Exception {
		if (!isInView(context, entity)) { return; }

		final ImageCache cache = cacheFor(createKey(getSize(context)));
		BufferedImage image;
		final Angle angle = new Angle(this, entity.getX());
		angle.getAngle();
		final RenderRequest request = createRequest(getSize(context), angle);
		image = cache.getExact(request);
		if (image == null) {
			/**
			 * Load the image if it is not cached yet
			 */
			if (needsLoad()) {
				loadImage(request);

				image = cache.getExact(request);
			}
		}

		/**
		 * Find out where along the longer side the tiles should start, and
		 * how far they should be drawn
		 */
		double backgroundX = 0;
		double backgroundY = 0;
		double backgroundLength;
		int compareXY;
		double tileSize;
		if (this.width > this.height) {
			compareXY = 0;
			tileSize = tileImage().getWidth();
			// The run is the visible length rounded up to a whole tile, plus one spare tile on
			// each side, capped at the full length. For example, width 1000, tile 64 and visible
			// 300 give 300 + (64 - 44) + 128 = 448.
			backgroundLength = Math.min(this.width, context.getVisibleWidth()
					+ (tileSize - context.getVisibleWidth() % tileSize) + tileSize * 2.0);

			backgroundX = context.getCenter().getX();
			// This snaps the center to a multiple of the tile size so tiles stay put as the view
			// scrolls. Java's % keeps the sign, so 100 snaps to 64 and -100 to -64. Half the run
			// is then subtracted: 64 - 224 = -160.
			backgroundX -= backgroundX % tileImage().getWidth();
			backgroundX -= backgroundLength / 2;
			/**
			 * The background should not stick off on either end
			 */
			backgroundX = Math.min(backgroundX, this.width / 2
					- backgroundLength);
			// With those numbers, min(-160, 500 - 448) keeps -160, and max(-160, -500) keeps it
			// too. When the run equals the full width, both bounds give -width/2.
			backgroundX = Math.max(backgroundX, -this.width / 2);
		} else {
			compareXY = 1;
			tileSize = tileImage().getHeight();
			backgroundLength = Math.min(this.height, context.getVisibleHeight()
					+ (tileSize - context.getVisibleHeight() % tileSize) + tileSize * 2.0);

			backgroundY = context.getCenter().getY();
			backgroundY -= backgroundY % tileImage().getHeight();
			backgroundY -= backgroundLength / 2;
			/**
			 * The background should not stick off on either end
			 */
			backgroundY = Math.min(backgroundY, this.height / 2
					- backgroundLength);
			backgroundY = Math.max(backgroundY, -this.height / 2);
		}

		CoordsDouble backgroundStart = new CoordsDouble(backgroundX, backgroundY);
		Coords location = entity.getPosition().copy();
		location.add(backgroundStart);

		// One more tile than fits whole, so a partial tile at the end is still drawn: 448 / 64 =
		// 7, giving 8.
		int loopCount = (int) (backgroundLength / tileSize) + 1;
		for (int i = 0; i < loopCount; i++) {
			context.drawImage(image, location.getImmutable());
			// compareXY picks the axis to step along, 0 for x and 1 for y, as position(xy) does in
			// isInView.
			location.add(Math.round(tileSize), compareXY);
		}
	}

	public boolean isTiled() {
		return true;
	}

	/**
	 * Treats the entity position as the center of a width by height box. The box must overlap the
	 * scaled view on both axes, and the first axis that fails returns false.
	 */
	private boolean isInView(final RenderContext context, final RenderEntity entity) {
		double[] size = new double[] { this.width, this.height };
		int xy = 0;
		for (; xy < 2; xy++) {
			if (entity.getPosition().position(xy) + size[xy] / 2 > context
					.getScaledMin().position(xy)
					&& entity.getPosition().position(xy) - size[xy] / 2 < context
							.getScaledMax().position(xy)) {
				continue;
			}
			return false;
		}
		return true;
	}

	public void transmit(final OutputMessage message, final MessageContext context) throws Exception {
		final OutputMessage beginChild = message.beginChild();
		beginChild.setKey(TiledBackground.messageType);
		beginChild.writeDouble(this.width);
		beginChild.writeDouble(this.height);
	}

	private static String decode(final String string) {
		final char[] chars = string.toCharArray();
		int i = 0;
		int length = chars.length;
		int check = 0;
		if (length != 1) check = 1;
		do {
			if (check != 0) {
				if (i >= length) break;
				check = 0;
				continue;
			}
			char[] target = chars;
			int index = i;
			do {
				char c = target[index];
				int key;
				switch (i % 5) {
					case 0:
					key = 29;
					break;

					case 1:
					key = 17;
					break;

					case 2:
					key = 41;
					break;

					case 3:
					key = 10;
					break;

					default:
					key = 36;
					break;
				}
				target[index] = (char)(c ^ key);
				i++;
				if (length != 0) {
					check = 1;
					break;
				}
				target = chars;
				index = length;
			}
			while (true);
		}
		while (true);
		return new String(chars);
	}
}
