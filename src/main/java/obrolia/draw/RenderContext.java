/*
 * Holds the view state for drawing a world onto a surface that subclasses supply: a center, a
 * pixel size and a zoom. From these, updateBounds derives an unzoomed box and a zoomed box around
 * the center. The coordinate helpers (toViewCoords, createTransform, transformShape,
 * transformPoint) each map a world point p to zoom * (p - scaledMin), so the center lands in the
 * middle of the view. Subclasses provide the Graphics2D and the drawing primitives. setCenter and
 * the zoom setters refresh the bounds, but the size setters do not, so a size change needs a later
 * center or zoom call before the bounds reflect it.
 */
package obrolia.draw;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;

public abstract class RenderContext {

	public static final int DEFAULT_WIDTH = 100;
	public static final int DEFAULT_HEIGHT = 100;
	public static final int DEFAULT_SCALE_PERCENT = 50;
	public static final RenderingHints fastHints;
	public static final RenderingHints basicHints;
	public static final RenderingHints qualityHints;
	/**
	 * Alignment codes passed to drawTextAligned.
	 */
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int TEXT_MODE_PLAIN = 1;
	public static final int TEXT_MODE_BOLD = 2;
	public static final int TEXT_MODE_ITALIC = 3;

	private Coords center = new CoordsDouble();
	private Coords lastCenter = new CoordsDouble();
	private int width;
	private int height;
	private int zoomPercent;
	private int scalePercent;
	private float zoom;
	/**
	 * Last transform built by createTransform; updateBounds resets it to null whenever the bounds
	 * change, and createTransform rebuilds it on every call anyway.
	 */
	private AffineTransform cachedTransform = null;
	private int rotation = 2;
	/**
	 * Unzoomed box of width by height around the center, while scaledMin and scaledMax hold the
	 * box actually visible at the current zoom; updateBounds replaces all four together.
	 */
	private Coords boundsMin;
	private Coords boundsMax;
	private Coords scaledMin;
	private Coords scaledMax;

	/**
	 * Null means no alpha blending has been requested, which is what hasComposite reports.
	 */
	private AlphaComposite composite = null;

	static {
		// The fast hints are built before the quality hints, and those factories read and change
		// the shared hintVersion and ResourceBase.flowFlag, so this order decides those side
		// effects at class load.
		fastHints = createFastHints();
		basicHints = createBasicHints();
		qualityHints = createQualityHints();
	}

	public RenderContext(Coords coords, int width, int height) {
		// Zoom must be set after the size: zoom is still 0 when setCenter runs, so the bounds it
		// computes are not usable, and setSize leaves them alone; setZoomPercent(100) then
		// recomputes them with the real size.
		setCenter(coords);
		setSize(width, height);
		setZoomPercent(100);
		setScalePercent(DEFAULT_SCALE_PERCENT);
	}

	public void setAlpha(int alpha) {
		// Maps 0..255 to an opacity of 0.0..1.0 for source-over blending, so 128 gives about
		// 0.502; values outside 0..255 make AlphaComposite.getInstance throw
		// IllegalArgumentException.
		float f = (float) alpha / 255F;
		composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, f);
	}

	public AlphaComposite getComposite() {
		return composite;
	}

	public boolean hasComposite() {
		return composite != null;
	}

	public void clearComposite() {
		composite = null;
	}

	/**
	 * Cheapest image settings: speed-oriented alpha blending, no antialiasing and
	 * nearest-neighbour scaling.
	 */
	public static RenderingHints createBasicHints() {
		RenderingHints renderinghints = new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		renderinghints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		renderinghints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		return renderinghints;
	}

	public static RenderingHints createFastHints() {
		int version = hintVersion;
		RenderingHints renderinghints = new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		renderinghints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		renderinghints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		renderinghints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		renderinghints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		renderinghints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		renderinghints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		renderinghints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		renderinghints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
		// With a nonzero hintVersion, each call also flips the shared ResourceBase.flowFlag.
		if (version != 0)
			ResourceBase.flowFlag = !ResourceBase.flowFlag;
		return renderinghints;
	}

	public static RenderingHints createQualityHints() {
		int version = hintVersion;
		RenderingHints renderinghints = new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		renderinghints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderinghints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		renderinghints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		renderinghints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		renderinghints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		renderinghints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		renderinghints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		// While ResourceBase.flowFlag is set, each call also increments the shared hintVersion.
		if (ResourceBase.flowFlag) {
			version++;
			hintVersion = version;
		}
		return renderinghints;
	}

	public void setHints(RenderingHints renderinghints) {
		// Graphics2D.setRenderingHints replaces the graphics' existing hints with the given set
		// instead of adding to them.
		getGraphics().setRenderingHints(renderinghints);
			return;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public abstract Graphics2D getGraphics();

	/**
	 * Does not call updateBounds, so the bounds and visible size keep the old dimensions until
	 * setCenter or a zoom setter runs.
	 */
	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setWidth(int width) {
		this.width = width;
			return;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Equals width divided by zoom once the bounds are current; for example, 800 pixels at zoom 2
	 * show 400 world units.
	 */
	public double getVisibleWidth() {
		return getScaledMax().getX() - getScaledMin().getX();
	}

	public double getVisibleHeight() {
		return getScaledMax().getY() - getScaledMin().getY();
	}

	public void setHeight(int height) {
		this.height = height;
			return;
	}

	/**
	 * The old center goes into lastCenter before the new one is taken, so getCenterDelta reports
	 * the step made by the latest call; the bounds are then rebuilt around the new center.
	 */
	public synchronized void setCenter(Coords coords) {
		lastCenter.copy(center);
		center.copy(coords);
		updateBounds();
			return;
	}

	public Coords getCenter() {
		return center.getImmutable();
	}

	public Coords getLastCenter() {
		return lastCenter.getImmutable();
	}

	/**
	 * New center minus previous center; moving from (10, 5) to (13, 9) gives (3, 4).
	 */
	public Coords getCenterDelta() {
		Coords coords = getCenter().copy();
		coords.subtract(lastCenter);
		return coords;
	}

	public abstract Paint getPaint();

	public abstract void setPaint(Paint paint);

	/**
	 * Example: center (0, 0), 800 by 600 and zoom 2 give bounds (-400, -300) to (400, 300) and
	 * scaled bounds (-200, -150) to (200, 150). A zoom of 0 makes inverseZoom infinite. The cached
	 * transform is dropped because it depends on scaledMin.
	 */
	private synchronized void updateBounds() {
		float inverseZoom = 1.0F / getZoomValue();
		double halfWidth = (double) getWidth() / 2D;
		double halfHeight = (double) getHeight() / 2D;
		double scaledHalfWidth = halfWidth * (double) inverseZoom;
		double scaledHalfHeight = halfHeight * (double) inverseZoom;
		boundsMin = new CoordsDouble(center.getX() - halfWidth, center.getY() - halfHeight);
		boundsMax = new CoordsDouble(center.getX() + halfWidth, center.getY() + halfHeight);
		scaledMin = new CoordsDouble(center.getX() - scaledHalfWidth, center.getY() - scaledHalfHeight);
		scaledMax = new CoordsDouble(center.getX() + scaledHalfWidth, center.getY() + scaledHalfHeight);
		cachedTransform = null;
	}

	public Coords getBoundsMin() {
		return boundsMin.getImmutable();
	}

	public Coords getBoundsMax() {
		return boundsMax.getImmutable();
	}

	public Coords getScaledMin() {
		return scaledMin.getImmutable();
	}

	public Coords getScaledMax() {
		return scaledMax.getImmutable();
	}

	public void setZoom(float zoom) {
		// Goes through setZoomPercent, which truncates to a whole percent, then restores the exact
		// factor. As a result, getZoomPercent can be rounded down while the bounds use the exact
		// zoom: 1.257 stores 125 percent and a zoom of 1.257. The bounds are computed twice, the
		// second time with the exact value.
		setZoomPercent((int) (zoom * 100F));
		this.zoom = zoom;
		updateBounds();
	}

	public void setZoomPercent(int percent) {
		// 100 means a factor of 1.0, and 250 gives 2.5.
		zoomPercent = percent;
		zoom = (float) percent / 100F;
		updateBounds();
	}

	public int getZoomPercent() {
		return zoomPercent;
	}

	public void setScalePercent(int percent) {
		scalePercent = percent;
	}

	public int getScalePercent() {
		return scalePercent;
	}

	/**
	 * Independent of zoom, since none of the coordinate helpers here read it; the default of 50
	 * gives 0.5.
	 */
	public float getScale() {
		return (float) scalePercent / 100F;
	}

	public float getZoomValue() {
		return zoom;
	}

	public Coords getBoundsSize() {
		Coords coords = getBoundsMax().copy();
		coords.subtract(getBoundsMin());
		return coords;
	}

	/**
	 * Computes zoom * (p - scaledMin) on a copy; with the updateBounds example, world point (0, 0)
	 * maps to (400, 300), the middle of an 800 by 600 view.
	 */
	public Coords toViewCoords(Coords coords) {
		Coords coords1 = coords.copy();
		coords1.subtract(getScaledMin());
		coords1.multiply(getZoomValue());
		return coords1;
	}

	public AffineTransform createTransform() {
		// preConcatenate makes the scale apply after the translation, which gives the same mapping
		// as toViewCoords.
		AffineTransform affinetransform = AffineTransform.getTranslateInstance(-getScaledMin().getX(), -getScaledMin().getY());
		affinetransform.preConcatenate(AffineTransform.getScaleInstance(getZoomValue(), getZoomValue()));
		cachedTransform = affinetransform;
		return cachedTransform;
	}

	public Shape transformShape(Shape shape) {
		// Scales first, then translates by -scaledMin times zoom, which equals zoom * (p -
		// scaledMin) as in createTransform; the given shape is left unchanged.
		Coords coords = new CoordsDouble(-getScaledMin().getX(), -getScaledMin().getY());
		coords.multiply(getZoomValue());
		AffineTransform affinetransform = AffineTransform.getTranslateInstance(coords.getX(), coords.getY());
		Shape shape1 = AffineTransform.getScaleInstance(getZoomValue(), getZoomValue()).createTransformedShape(shape);
		return affinetransform.createTransformedShape(shape1);
	}

	public Shape transformOutline(Shape shape) {
		// Computes exactly what transformShape computes.
		Coords coords = new CoordsDouble(-getScaledMin().getX(), -getScaledMin().getY());
		coords.multiply(getZoomValue());
		AffineTransform affinetransform = AffineTransform.getTranslateInstance(coords.getX(), coords.getY());
		Shape shape1 = AffineTransform.getScaleInstance(getZoomValue(), getZoomValue()).createTransformedShape(shape);
		return affinetransform.createTransformedShape(shape1);
	}

	public Point2D transformPoint(Point2D point2d) {
		Coords coords = new CoordsDouble(-getScaledMin().getX(), -getScaledMin().getY());
		AffineTransform affinetransform = AffineTransform.getTranslateInstance(coords.getX(), coords.getY());
		AffineTransform affinetransform1 = AffineTransform.getScaleInstance(getZoomValue(), getZoomValue());
		// Both transforms write into the argument, so the caller's point is overwritten with the
		// view position and that same object is returned.
		Point2D point2d1 = affinetransform.transform(point2d, point2d);
		return affinetransform1.transform(point2d1, point2d1);
	}

	public Point2D mirrorPointY(Point2D point2d) {
		// Reflects y across the center's y: with a center y of 10, a point at y 4 moves to y 16; x
		// is unchanged and a new point is returned.
		return new Point2D.Double(point2d.getX(), -point2d.getY() + 2D * getCenter().getY());
	}

	public void drawImage(BufferedImage bufferedimage, Coords coords) {
		// Passes true for flipY, while the Raw variants pass false; what the flip does is left to
		// the subclass.
		drawImageInternal(bufferedimage, coords, true);
	}

	public void drawImageWithOp(BufferedImage bufferedimage, Coords coords, AffineTransformOp affinetransformop) {
		drawImageOpInternal(bufferedimage, coords, affinetransformop, true);
	}

	public void drawImageRaw(BufferedImage bufferedimage, Coords coords) {
		drawImageInternal(bufferedimage, coords, false);
	}

	public void drawImageRawWithOp(BufferedImage bufferedimage, Coords coords, AffineTransformOp affinetransformop) {
		drawImageOpInternal(bufferedimage, coords, affinetransformop, false);
	}

	public abstract void drawImageInternal(BufferedImage bufferedimage, Coords coords, boolean flipY);

	public abstract void drawImageOpInternal(BufferedImage bufferedimage, Coords coords, AffineTransformOp affinetransformop, boolean flipY);

	public abstract void setColor(Color color);

	public abstract void setFont(Font font);

	public abstract void drawShape(Shape shape);

	public void drawText(String s, Point2D point2d) {
		// Alignment 3 is neither ALIGN_LEFT nor ALIGN_RIGHT, so the subclass decides how such text
		// is placed.
		drawTextAligned(s, point2d, 3);
	}

	public abstract void drawTextAligned(String s, Point2D point2d, int alignment);

	public abstract void drawQualityOutline(Shape shape);

	public abstract void fillQualityArea(Shape shape);

	public abstract void drawOutline(Shape shape);

	public abstract void fillArea(Shape shape);

	public abstract void fillTransformedShape(Shape shape);

	public abstract void flush();

	/**
	 * Has no initializer, so it is 0 when the static block builds the hints; createQualityHints
	 * advances it and createFastHints checks it.
	 */
	public static int hintVersion;
}
