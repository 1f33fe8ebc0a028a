/*
 * Draws a filled circle of a set radius and color centered on the entity, and transmits the radius
 * and color. Unlike the marker classes, the circle is built in world units and handed to
 * fillTransformedShape.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class CircleGraphic extends obrolia.image.RenderLayer
{
    public CircleGraphic(float radius, int color)
    {
        // new Color(int) reads only the RGB bits, so the color is fully opaque.
        this(radius, new Color(color));
    }

    public CircleGraphic(float radius, Color color)
    {
        this.color = color;
        this.radius = radius;
    }

    public Color getColor()
    {
        return color;
    }

    public float getRadius()
    {
        return radius;
    }

    // true when the scaled diameter is larger than the given dimension
    public boolean shouldRender(int boundingDimension, obrolia.draw.RenderContext context)
    {
        // With radius 5 and zoom 2 the diameter is 20, so a bounding dimension of 16 gives true
        // and 20 gives false.
        double diameter = 2.0 * radius * context.getZoomValue();

        return diameter > boundingDimension;
    }

    public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity entity)
    {
        Point2D center = new Point2D.Double(entity.getPosition().getX(), entity.getPosition().getY());

        center = context.mirrorPointY(center);

        // Ellipse2D takes the upper-left corner of its bounding box, so the mirrored center is
        // moved back by one radius on each axis.
        Point2D upperLeft = new Point2D.Double(center.getX() - radius, center.getY() - radius);

        double side = 2 * radius;

        Ellipse2D.Double circle = new Ellipse2D.Double(upperLeft.getX(), upperLeft.getY(), side, side);

        context.setColor(getColor());
        context.fillTransformedShape(circle);
    }

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context) throws Exception
    {
        obrolia.message.OutputMessage message = parent.beginChild();
        // The payload is the radius as a float followed by the ARGB int; this order is the wire
        // layout.
        message.setKey(typeId);
        message.writeFloat(getRadius());
        message.writeInt(getColor().getRGB());
    }

    private float radius;
    private Color color;

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 122);
}
