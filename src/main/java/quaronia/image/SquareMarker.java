/*
 * Draws a small square marker centered on the entity's screen position, sized by the context
 * scale, and transmits only its type key.
 */
package quaronia.image;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class SquareMarker extends obrolia.image.RenderLayer
{
    public SquareMarker()
    {

    }

    public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity entity)
    {
        Point2D point = new Point2D.Double(entity.getPosition().getX(), entity.getPosition().getY());
        point = context.mirrorPointY(point);
        point = context.transformPoint(point);

        // sizeFactor is half the side: at scale 2 it is 3, giving a side of round(6) = 6 and a
        // corner at round(x - 3), round(y - 3).
        double size = sizeFactor * context.getScale();

        // Rounding the side and the corner keeps the square on whole pixels.
        double side = Math.round(size * 2);

        Rectangle2D.Double square = new Rectangle2D.Double(Math.round(point.getX() - size),
                                                           Math.round(point.getY() - size),
                                                           side, side);

        // The dark shadow color fills the square first, then the red fill color draws its outline
        // on top.
        context.setColor(shadowColor);
        context.fillQualityArea(square);

        context.setColor(fillColor);
        context.drawQualityOutline(square);
    }

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context) throws Exception
    {
        parent.beginChild().setKey(typeId);
    }

    public static final double sizeFactor = 1.5;

    public static final Color fillColor = new Color(0xFF0000);
    public static final Color shadowColor = new Color(0x330000);

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 124);
}
