/*
 * Draws one tapered quad reaching out from the entity along the effect's local y axis, filled with
 * a linear gradient from the trail colour to a fully transparent copy of it. ShapeEffect.render
 * calls createShapes and then createPaints and fills the single path with the single paint. The
 * gradient's length is rescaled by a random factor on every call, so the trail flickers from frame
 * to frame.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import obrolia.coords.IPosition;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;

public class GradientTrail extends ShapeEffect {

    private int baseWidth;
    private int height;
    private int outlineSpread;
    private int intensity;
    private Color color;
    private Color fadeColor;

    public GradientTrail(IPosition position, int baseWidth, int height, int outlineSpread, int intensity, Color color) {
        super(position);
        this.baseWidth = baseWidth;
        this.height = height;
        this.outlineSpread = outlineSpread;
        this.intensity = intensity;
        this.color = color;
        this.init();
    }

 public Color getColor() {
        return this.color;
    }

    public Shape[] createShapes(RenderContext c, RenderEntity en) {
        GeneralPath path = buildPath(c, en);
        return new Shape[]{path};
    }

    private GeneralPath buildPath(RenderContext c, RenderEntity en) {
        GeneralPath path = new GeneralPath();
        // outlineSpread is in hundredths of a unit, and baseWidth / 2 is integer division.
        // baseWidth 10, height 40 and outlineSpread 200 give corners (-5,0), (5,0), (7,40),
        // (-7,40), a trapezoid that widens away from the origin.
        double spread = (double) this.outlineSpread / 100;

        Point2D point = this.transformPoint(new Point2D.Double(-this.baseWidth / 2, 0), c, en);

        path.moveTo((float) (point.getX()), (float) (point.getY()));

        point = this.transformPoint(new Point2D.Double(this.baseWidth / 2, 0), c, en);
        path.lineTo((float) (point.getX()), (float) (point.getY()));
        point = this.transformPoint(new Point2D.Double(this.baseWidth / 2 + spread, height), c, en);
        path.lineTo((float) (point.getX()), (float) (point.getY()));
        point = this.transformPoint(new Point2D.Double(-(this.baseWidth / 2 + spread), height), c, en);
        path.lineTo((float) (point.getX()), (float) (point.getY()));
        point = this.transformPoint(new Point2D.Double(-this.baseWidth / 2, 0), c, en);
        path.lineTo((float) (point.getX()), (float) (point.getY()));
        return path;
    }

    /**
     * Each transform writes back into the point it is given, so the caller's Point2D is changed in
     * place.
     */
    public Point2D transformPoint(Point2D in, RenderContext c, RenderEntity en) {
        Point2D out = rotationTransform(en).transform(in, in);
        out = positionTransform(en).transform(out, out);
        out = negativeRotation(en).transform(out, out);
        out = offsetTransform(en).transform(out, out);
        out = c.mirrorPointY(out);
        return out;
    }

    @Override
    public boolean hasPaint() {
        return true;
    }

    
    
    public Paint[] createPaints(RenderContext c, RenderEntity en) {
        //build a fade color
        this.fadeColor = new Color(this.color.getRed(),
                this.color.getGreen(),
                this.color.getBlue(),
                0);

        // randomFactor lies in (0.4, 1]. With intensity 100 and height 40, the colour fades out
        // somewhere between 16 and 40 units along the trail, and past that point the acyclic
        // gradient stays fully transparent.
        double azimuth = this.randomFactor() * ((double) this.intensity / 100d);

        Point2D.Double point = new Point2D.Double(0, 0);

        Point2D.Double pointe = new Point2D.Double(0, azimuth * height);

        Point2D A = transformPoint(point, c, en),
                E = transformPoint(pointe, c, en);

        A = c.transformPoint(A);
        E = c.transformPoint(E);

        Paint[] paints = {new GradientPaint(A, this.color,
                    E, this.fadeColor)};
        return paints;
    }
}
