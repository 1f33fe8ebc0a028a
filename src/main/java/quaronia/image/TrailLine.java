/*
 * Draws a thick line from an entity's offset to its position, and can be reused through an object
 * pool. setPool attaches the pool, returnToPool hands the instance back to it, and destroy or
 * discard clears the color and the pool link. render strokes the line with round caps, also fills
 * it when wider than 2, and then restores basic hints and clears the paint.
 */
package quaronia.image;

import quaronia.util.pool.ObjectPool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import obrolia.coords.Coords;

/**
 * Poolable line graphic drawn from an entity's offset to its position.
 */
public class TrailLine extends obrolia.image.RenderLayer implements quaronia.util.pool.Poolable
{
    /**
     * Width stays at the float default of 0, which BasicStroke draws as its thinnest line.
     */
    public TrailLine()
    {
        color = Color.red;
    }

    public TrailLine(float width, Color color)
    {
        this.color = color;
        this.width = width;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    /**
     * reset keeps width and color, so a pooled instance keeps the values it had when released.
     */
    public void reset()
    {
    }

    public void destroy()
    {
        // After destroy, transmit needs a color set again, since it reads getColor().getRGB().
        color = null;

        pool = null;
    }

    public void returnToPool()
    {
        // Without a pool set, returning to the pool does nothing.
        if (pool != null)
        {
            pool.release(this);
        }
    }

    public void setPool(ObjectPool pool)
    {
        this.pool = pool;
    }

    public void discard()
    {
        destroy();
    }

    public Color getColor()
    {
        return color;
    }

    public float getWidth()
    {
        return width;
    }

    /**
     * Render a line from the entity's offset to its position, shifted by the
     * view's center delta when the two differ.
     */
    public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity entity)
    {
        context.setColor(getColor());

        Coords origin = entity.getOffset().copy();
        Coords delta = entity.getPosition();

        // When position and offset differ, the line starts at the offset shifted by the context's
        // center delta; when they are equal, it starts at the offset as is. origin is a copy, so
        // adding the delta leaves the entity's offset unchanged.
        if (delta.equals(entity.getOffset()) == false)
        {
            delta = context.getCenterDelta().copy();

            origin.add(delta);
        }

        Point2D startPoint = new Point2D.Double(origin.getX(), origin.getY());
        Point2D endPoint = new Point2D.Double(entity.getPosition().getX(), entity.getPosition().getY());

        startPoint = context.mirrorPointY(startPoint);
        endPoint = context.mirrorPointY(endPoint);

        Line2D.Double line = new Line2D.Double(startPoint, endPoint);

        // The stroke turns the line into an outline shape of the given width, with rounded ends
        // and joins.
        Shape stroked = (new BasicStroke(getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)).createStrokedShape(line);

        context.setHints(obrolia.draw.RenderContext.qualityHints);
        context.drawShape(stroked);

        // Lines wider than 2 also get a fill pass over the stroked outline.
        if (width > 2)
        {
            context.fillTransformedShape(stroked);
        }

        // Resetting the hints and clearing the paint leaves the context in its basic state for the
        // next layer.
        context.setHints(obrolia.draw.RenderContext.basicHints);

        context.setPaint(null);
    }

    /**
     * Builds a gradient that is opaque at the end point and fully transparent at the start point,
     * after moving both points into screen space.
     */
    public Paint createPaint(obrolia.draw.RenderContext context, Point2D start, Point2D end)
    {
        Color fade = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0);

        start = context.transformPoint(start);
        end = context.transformPoint(end);

        return new GradientPaint(end, color, start, fade);
    }

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context) throws Exception
    {
        obrolia.message.OutputMessage message = parent.beginChild();
        message.setKey(typeId);
        // Width as a float, then the ARGB int, forms the payload.
        message.writeFloat(getWidth());
        message.writeInt(getColor().getRGB());
    }

    private float width;
    private Color color;

    /**
     * the pool this instance is released back to.
     */
    private ObjectPool pool;

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 102);
}
