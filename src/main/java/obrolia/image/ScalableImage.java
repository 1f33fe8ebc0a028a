/*
 * Base class for images drawn at a zoom level and rotation through a per-key ImageCache. getCache
 * fetches the cache for an ImageKey from ImageCache2 and calls the subclass's loadInto when it has
 * no base image. createInstance rotates that base to a requested angle, masks it if flipped and
 * stores the result. render builds a RenderRequest from the context zoom and the entity. It then
 * reuses or creates a cached rotated image when allowed, and otherwise draws the base with a
 * rotation applied while drawing.
 */
package obrolia.image;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import quaronia.gui.DisplayManager;
import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;

public abstract class ScalableImage extends RenderLayer {
	public static final int DEFAULT_TILE_SIZE = 32;
	public static RenderingHints interpolationType = defaultHints;
	private int tileSize = DEFAULT_TILE_SIZE;
	private boolean loaded;
	private int alpha = 255;
	private boolean flipped = false;
	private ImageEffect mask;
	private int quality;
	private boolean timed;

	/**
	 * With controlFlag 0, quality becomes 3 when high quality is enabled and 2 otherwise; timed
	 * starts true, so render builds its Angle from the entity's X.
	 */
	public ScalableImage() {
		int hq = isHighQualityEnabled() ? 1 : 0;

		if(controlFlag==0)
			hq = hq != 0 ? 3 : 2;

		quality = hq;
		timed = true;
		loaded = false;
	}

	public void setTimed(boolean value) {
		this.timed = value;
	}

	/**
	 * Black pixels sit at (0,0) and (1,1) and cleared pixels at the other two, so DstIn
	 * compositing keeps every other pixel of the destination in a checkerboard.
	 */
	private static BufferedImage createCheckerTile() {
		BufferedImage out = DisplayManager.getInstance()
				.createImageWithTransparency(2, 2, 2);
		Graphics2D tileGraphics = out.createGraphics();
		tileGraphics.setColor(Color.black);
		tileGraphics.fillRect(0, 0, 1, 1);
		tileGraphics.fillRect(1, 1, 1, 1);
		tileGraphics.setComposite(AlphaComposite.Clear);
		tileGraphics.fillRect(1, 0, 1, 1);
		tileGraphics.fillRect(0, 1, 1, 1);

		return out;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	private static Paint createCheckerPaint() {
		// The bounds repeat the 2x2 tile every 2 units, so at an identity transform each texture
		// pixel covers one image pixel.
		Rectangle2D.Float bounds = new Rectangle2D.Float(0.0f, 0.0f, 2.0f, 2.0f);

		return new TexturePaint(createCheckerTile(), bounds);
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean b) {
		this.flipped = b;
	}

	public void prepare() {
		// will be overrided by subclass
	}

	public void setMask(ImageEffect effect) {
		this.mask = effect;
	}

	public void clearMask() {
		// release the mask
		this.mask = null;
	}

	public boolean hasMask() {
		return mask != null;
	}

	public ImageEffect getMask() {
		return mask;
	}

	public int getScaleFactor() {
		return 1;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	/**
	 * Translucent whenever controlFlag is nonzero or alpha differs from 255.
	 */
	public boolean isTranslucent() {
		return controlFlag != 0 || alpha != 255;
	}

	/**
	 * With controlFlag 0, the result is false only when both the scaled width and the scaled
	 * height are at most imageLevel; setting imageSize to 1 makes the parity test return true.
	 * Example: a 40x20 image at factor 1 renders for level 30 but not for 50. A failure prints and
	 * answers true.
	 */
	public boolean shouldRender(int imageLevel, RenderContext context) {
		try {
			BufferedImage image = getCache(createKey(getLevel(context))).getImage();
			int imageSize = image.getWidth()*getScaleFactor();

			if(controlFlag==0) {
				if(imageSize <= imageLevel) {
					imageSize = image.getHeight()*getScaleFactor();

					if(controlFlag!=0)
						return (imageSize & 1) != 0;

					// don't render images no larger than the level
					if(imageSize <= imageLevel)
						return false;
				}
				imageSize = 1;
			}
			return (imageSize & 1) != 0;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	public boolean acceptsEvent(RenderRequest request)
	throws Exception {
		boolean cached = getCache(createKey(request.getLevel())).contains(request);

		// true when the cache doesn't hold this version of the image yet
		if(controlFlag==0)
			cached = !cached;

		return cached;
	}

	public boolean isOpaque() {
		return true;
	}

	public int getSize() {
		return tileSize;
	}

	/**
	 * Writes tileSize, the field getSize returns, so setSize and setLevel are interchangeable.
	 */
	public void setLevel(int level) {
		tileSize = level;
	}

	public void setSize(int size) {
		setLevel(size);
	}

	public void setMode(int mode) {
		setQuality(mode);
	}

	public int getSize(RenderContext context) {
		return getLevel(context);
	}

	public ImageCache cacheFor(ImageKey key) throws Exception {
		return getCache(key);
	}

	public boolean needsLoad() {
		return isAvailable();
	}

	public ImageRecord loadImage(RenderRequest request) throws Exception {
		return createInstance(request);
	}

	public BufferedImage tileImage() throws Exception {
		return getImage();
	}

	public int getBaseWidth() {
		return getWidth();
	}

	public int getBaseHeight() {
		return getHeight();
	}

	public boolean isAnimated() {
		return false;
	}

	public int getLevel(RenderContext context) {
		return context.getZoomPercent();
	}

	/**
	 * The default reads the base image of the level-100 cache, loading it through getCache if it
	 * is absent.
	 */
	public BufferedImage getImage()
	throws Exception {
		return getCache(createKey(100)).getImage();
	}

	/**
	 * Width and height come from getImage, so a subclass override changes what they report;
	 * failures are rethrown unchecked.
	 */
	public int getWidth() {
		try {
			return getImage().getWidth();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(decode(""));
		}
	}

	public int getHeight() {
		try {
			return getImage().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(decode(""));
		}
	}

	/**
	 * With controlFlag 0, a newly rotated image is stored under the request, so the next identical
	 * request takes the exact-match branch.
	 */
	public ImageRecord createInstance(RenderRequest searchRequest) throws Exception {
		ImageCache cache = getCache(createKey(searchRequest.getLevel()));

		if(cache.contains(searchRequest))
			// return the exact match
			return new ImageRecord(cache, searchRequest, cache.getExact(searchRequest));

		// rotate the cache's base image to the requested angle
		BufferedImage rotatedImage =
			rotateImage(cache.getImage(), searchRequest.getAngle());

		if(controlFlag==0) {
			if(searchRequest.isFlipped()) applyMask(rotatedImage);

			cache.storeImage(searchRequest, rotatedImage);
		}

		return new ImageRecord(cache, searchRequest, rotatedImage);
	}

	/**
	 * The level times the scale factor is used as a percentage: level 50 with factor 2 gives 100,
	 * a multiplier of 1.0. A nonpositive product, such as a factor of 0, becomes 1 percent when
	 * controlFlag is 0. Target sizes are truncated, so a 3-pixel side at 50 percent becomes 1.
	 */
	protected BufferedImage scaleImage(BufferedImage image, int level) {
		level = level * getScaleFactor();

		// Will set a lower limit.
		if(level<=0 && controlFlag==0)
			level = 1;

		float levelMultiplier = level/100f;

		// spawn a new image
		BufferedImage scaledImage =
			createImage((int)((double)image.getWidth()*levelMultiplier), (int)((double)image.getHeight()*levelMultiplier), getQuality());

		// now, scale the image, sending it to the new image
		AffineTransform transform = new AffineTransform();
		transform.scale(levelMultiplier, levelMultiplier);

		AffineTransformOp op = new AffineTransformOp(transform, secondaryHints);

		Graphics2D graphics = (Graphics2D) createGraphics(scaledImage);

		graphics.drawImage(image, op, 0, 0);

		return scaledImage;
	}

	/**
	 * DstIn keeps the destination only where the checker paint is opaque, so half the pixels
	 * become fully transparent, in place.
	 */
	public static void applyMask(BufferedImage image) {
		Graphics2D tileGraphics = image.createGraphics();

		tileGraphics.setPaint(checkerPaint);
		tileGraphics.setComposite(AlphaComposite.DstIn);
		tileGraphics.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	/**
	 * Rotates the four corners about the centre and sizes the output to twice the largest absolute
	 * x and y, enclosing the rotated image. Halves use integer division, so a 101-pixel width
	 * counts as 50 either side.
	 */
	private BufferedImage rotateImage(BufferedImage image, double angle) {
		Coords ll = new CoordsDouble(-(image.getWidth()/2), image.getHeight()/2);
		Coords lr = new CoordsDouble(image.getWidth()/2, image.getHeight()/2);
		Coords ul = new CoordsDouble(-(image.getWidth()/2), -(image.getHeight()/2));
		Coords ur = new CoordsDouble(image.getWidth()/2, -(image.getHeight()/2));

		ll.rotateBy(angle);
		lr.rotateBy(angle);
		ul.rotateBy(angle);
		ur.rotateBy(angle);

		double x1 = Math.max(Math.abs(ll.getX()), Math.abs(lr.getX()));
		double x2 = Math.max(Math.abs(ul.getX()), Math.abs(ur.getX()));
		double xmax = Math.max(x1, x2);

		double y1 = Math.max(Math.abs(ll.getY()), Math.abs(lr.getY()));
		double y2 = Math.max(Math.abs(ul.getY()), Math.abs(ur.getY()));
		double ymax = Math.max(y1, y2);

		BufferedImage out = createImage((int)(2*xmax), (int)(2*ymax), getQuality());

		// These offsets make the centres coincide: a 100x50 source in a 50x100 output gets dx -25
		// and dy 25.
		int dx = out.getWidth()/2 - image.getWidth()/2;
		int dy = out.getHeight()/2 - image.getHeight()/2;

		AffineTransform transform = new AffineTransform();
		transform.translate(dx, dy);
		transform.rotate(angle, image.getWidth()/2, image.getHeight()/2);

		AffineTransformOp rotateOp = new AffineTransformOp(transform, defaultHints);

		((Graphics2D)out.getGraphics()).drawImage(image, rotateOp, 0, 0);

		return out;
	}

	/**
	 * Rotates about the image centre without the enlarging and recentring that rotateImage does;
	 * render uses it when drawing an uncached image.
	 */
	protected AffineTransformOp createRotationTransform(BufferedImage image, double angle) {
		AffineTransform transform = new AffineTransform();
		transform.rotate(angle, image.getWidth()/2, image.getHeight()/2);

		return new AffineTransformOp(transform, defaultHints);
	}

	/**
	 * The cache key comes from the context zoom level. With timed set, the entity's X feeds the
	 * Angle and also, when canHandle rejects the entity, the raw rotation applied at draw time.
	 */
	public void render(RenderContext context, RenderEntity entity) throws Exception {
		ImageCache cache = getCache(createKey(getLevel(context)));

		RenderRequest searchRequest;

		BufferedImage image = null;
		double angle;

		Angle thisAngle = null;

		if(timed)
			thisAngle = new Angle(this, entity.getX());
		else
			thisAngle = new Angle(this, 0.0);

		angle = thisAngle.getAngle();

		searchRequest = createRequest(getLevel(context), thisAngle);

		if(timed && !canHandle(entity)) {
			// skip the cache and rotate while drawing
			angle = entity.getX();
		}
		else {
			// look for a cached image for this request, creating one if allowed
			image = cache.getExact(searchRequest);

			if(image==null) {
				// A missing rotated image is only created when untimed, animated or the entity is
				// dirty; otherwise the base image below is drawn rotated instead.
				if(!timed || isAnimated() || entity.isDirty()) {
					createInstance(searchRequest);

					image = cache.getExact(searchRequest);
				}
			}
		}

		// if we still don't have an image, fall back to the cache's base image
		if(image==null) {
			// The mask effect runs on every draw, here on the base image and below on the cached
			// rotated one.
			image = cache.getImage();

			if(hasMask())
				image = getMask().apply(image, searchRequest);

			if(entity.isSolid())
				context.drawImageWithOp(image, entity.getPosition(), createRotationTransform(image, angle));
			else
				context.drawImageRawWithOp(image, entity.getPosition(), createRotationTransform(image, angle));
		}

		// the entity is in the cache
		else {
			if(hasMask())
				image = getMask().apply(image, searchRequest);

			if(entity.isSolid())
				context.drawImage(image, entity.getPosition());
			else
				context.drawImageRaw(image, entity.getPosition());
		}
	}

	public abstract ImageKey createKey(int level);

	public abstract RenderRequest createRequest(int imageLevel, Angle thisAngle);

	/**
	 * Loading happens here: with controlFlag 0, an empty cache gets loadInto with the key's scale
	 * before it is returned.
	 */
	public ImageCache getCache(ImageKey key) throws Exception {
		ImageCache out = ImageCache2.getCache(key);

		if(controlFlag==0) {
			if(!out.hasImage())
				loadInto(out, key.getScale());
		}

		return out;
	}

	public abstract void loadInto(ImageCache cache, int level) throws Exception;
	/**
	 * checkerPaint builds its own tile through createCheckerTile rather than reusing checkerTile.
	 */
	public static final BufferedImage checkerTile = createCheckerTile();
	public static final Paint checkerPaint = createCheckerPaint();

	// XOR each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;

		while(index < length) {
			int key;
			switch(index % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 34;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}

		return new String(chars);
	}
}
