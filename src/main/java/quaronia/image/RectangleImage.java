/*
 * Fills a rectangle of fixed width and height, centered on the entity, in a palette color from
 * GuiStyle, and transmits the two dimensions.
 */
package quaronia.image;

import quaronia.gui.GuiStyle;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import obrolia.coords.Coords;

public class RectangleImage extends obrolia.image.RenderLayer
{
    public RectangleImage(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity entity) throws Exception
    {
        // The palette entry is chosen by tagTwo, which is 2.
        context.setColor(GuiStyle.getPaletteColor(tagTwo));
        context.setHints(GuiStyle.getRenderingHints());

        context.getScaledMax().copy().subtract( context.getScaledMin() );

        // convert to screen coordinates
        Coords centered = entity.getPosition();
        // Y grows upward before mirroring, so the top edge is the center plus half the height: a
        // center of (10,20) with width 4 and height 6 gives left 8 and top 23, and mirroring turns
        // that corner into the upper-left for drawing.
        double left = centered.getX() - (width / 2);
        double top = centered.getY() + (height / 2);
        // position something on the top left of the image
        Point2D upperLeft = context.mirrorPointY(new Point2D.Double(left, top));

        // Width and height stay in world units; only the corner point was mirrored.
        Point2D sizeChange = new Point2D.Double(width, height);

        // a rectangle that is the size specified for the image
        Rectangle2D rect = new Rectangle2D.Double(upperLeft.getX(), upperLeft.getY(), sizeChange.getX(), sizeChange.getY());
        context.fillTransformedShape(rect);
    }

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context) throws Exception
    {
        obrolia.message.OutputMessage message = parent.beginChild();
        message.setKey(typeId);

        // Width then height, each as a double, is the payload order.
        message.writeDouble(width);
        message.writeDouble(height);
    }

    private double width, height;

    public final int tagOne = 1;
    public final int tagTwo = 2;

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 11);
}
