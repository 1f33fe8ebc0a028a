/*
 * Draws a fixed-size arrowhead marker at an entity's position, rotated by an angle read from the
 * entity, and transmits only its type key. render maps the position into screen space, builds the
 * path at the context's scale, rotates it, moves it into place, then fills and outlines it.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class ArrowMarker extends obrolia.image.RenderLayer
{
    public ArrowMarker()
    {

    }

    public Color getFillColor()
    {
        return this.fillColor;
    }

    public Color getStrokeColor()
    {
        return this.strokeColor;
    }

    public float getSize2()
    {
        return this.size;
    }

    public boolean hasOutline()
    {
        return true;
    }

    /**
     * Traces a four-point arrowhead around the origin: with size 20, center is 10, giving the tip
     * at (0,-10), wing ends at (10,10) and (-10,10) and a notch at (0,0); the last lineTo back to
     * the tip closes the outline.
     */
    private Shape buildShape(float size)
    {
        GeneralPath arrow = new GeneralPath();

        float center = size / 2;

        arrow.moveTo(0, -center);
        arrow.lineTo(center, center);
        arrow.lineTo(0, 0);
        arrow.lineTo(-center, center);
        arrow.lineTo(0, -center);

        return arrow;
    }

    public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity entity)
    {
        Point2D point = new Point2D.Double(entity.getPosition().getX(), entity.getPosition().getY());
        // The point is mirrored in Y and then transformed to screen space, so the shape below is
        // in screen units and must be scaled here.
        point = context.mirrorPointY(point);
        point = context.transformPoint(point);

        // At the fixed size of 10 and a context scale of 2, the arrow spans 20 units.
        Shape scaledShape = buildShape(getSize2() * context.getScale());

        // The rotation angle, in radians, is taken from entity.getX().
        AffineTransform rotation = AffineTransform.getRotateInstance(entity.getX());
        AffineTransform translation = AffineTransform.getTranslateInstance(point.getX(), point.getY());

        // rotate about the origin first, then move into place
        scaledShape = translation.createTransformedShape(rotation.createTransformedShape(scaledShape));

        // hasOutline always returns true, so the area fill in the stroke color always runs before
        // the outline in the fill color.
        if (hasOutline())
        {
            context.setColor(getStrokeColor());
            context.fillQualityArea(scaledShape);
        }

        context.setColor(getFillColor());
        context.drawQualityOutline(scaledShape);
    }

    public static final Color fillColor = new Color(0xCC);
    public static final Color strokeColor = new Color(0x99);

    public static final float size = 10;

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context) throws Exception
    {
        parent.beginChild().setKey(typeId);
    }

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 120);
}
