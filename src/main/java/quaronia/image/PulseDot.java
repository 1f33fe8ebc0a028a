/*
 * Draws a filled circle in the effect's colour at its transformed local origin, with a size that
 * changes randomly each frame. hasPaint returns false, so ShapeEffect.render clears the paint and
 * fills with getColor, and the null from createPaints is never indexed.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;

public class PulseDot extends ShapeEffect {

    private int radius;
    private Color color;
    private Color fadeColor;

    public PulseDot(IPosition position, int radius, Color color) {
        super(position);
        this.radius = radius;
        this.color = color;
        this.init();
    }

    public Color getColor() {
        return this.color;
    }

    public Shape[] createShapes(RenderContext c, RenderEntity en) {
        this.getPosition().getLocation().copy().add(en.getPosition());
        // The scaled radius is used as the full width and height of the ellipse, offset by half of
        // itself. Radius 10 and randomFactor 0.5 therefore give a 5-unit circle centred on the
        // transformed point.
        double radius = this.randomFactor() * (double) this.radius;
        Point2D point = new Point2D.Double(0, 0);
        Point2D point2 = new Point2D.Double(radius, radius);
        point = this.transformPoint(point, c, en);

        Shape shape = new Ellipse2D.Double(point.getX() - radius / 2,
                point.getY() - radius / 2,
                point2.getX(),
                point2.getY());

        Shape[] shapes = {shape};
        return shapes;
    }

    /**
     * The chain applies the effect's own azimuth, the offset from the entity origin, a rotation by
     * the negated entity getX(), the entity position, and then the Y mirror.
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
        return false;
    }

    public Paint[] createPaints(RenderContext c, RenderEntity en) {
        //build a fade color
        this.fadeColor = new Color(this.color.getRed(),
                this.color.getGreen(),
                this.color.getBlue(),
                0);

        this.randomFactor();

        Point2D.Double pointe = new Point2D.Double(this.getPosition().getLocation().getX() - en.getOrigin().getX(), this.getPosition().getLocation().getY() - en.getOrigin().getY());
        Coords C = new CoordsDouble(pointe.getX(), -pointe.getY());

        C.add(en.getPosition());

        Point2D E = new Point2D.Double(C.getX(), C.getY());
        E = c.transformPoint(E);

        return null;
    }
}
