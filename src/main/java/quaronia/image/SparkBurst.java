/*
 * Animates a burst of particle streaks that fade from white to dark red over a set number of
 * activity counts. The start count is taken at construction; the particles are created on the
 * first render at the entity's position, and every later render draws each particle's last move
 * and then steps it.
 */
package quaronia.image;

import quaronia.display.ActivityCounter;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import obrolia.coords.Coords;

public class SparkBurst extends obrolia.image.RenderLayer
{
    public SparkBurst(double maxLength, int duration)
    {
        this.maxLength = maxLength;

        // Elapsed time is measured from this count, so the fade starts when the burst is built,
        // not when it is first drawn.
        startTime = ActivityCounter.getCount();

        this.duration = duration;
    }

    private void initParticles(Coords origin)
    {
        particles = new ArrayList(particleCount);

        for (int i = 0; i < particleCount; i++)
        {
            particles.add(createParticle(origin));
        }
    }

    private KinematicPoint createParticle(Coords origin)
    {
        // proportion of the total distance
        double distance = Math.random() * getMaxLength() / getDuration();
        // The direction is drawn uniformly over a full turn.
        double angle = Math.random() * 2 * Math.PI;

        return new KinematicPoint(this, origin, distance, angle);
    }

    public Color getStartColor()
    {
        return Color.white;
    }

    public Color getEndColor()
    {
        return endColor;
    }

    public double getMaxLength()
    {
        return maxLength;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getElapsed()
    {
        return ActivityCounter.getCount() - startTime;
    }

    public void render(obrolia.draw.RenderContext context, obrolia.image.RenderEntity entity)
    {
        context.setHints(obrolia.draw.RenderContext.qualityHints);

        // Particles are anchored at the position seen on the first render; later moves of the
        // entity do not shift them.
        if (particles == null)
        {
            initParticles(entity.getPosition());
        }

        Color start = getStartColor();
        Color end = getEndColor();

        double ratio = Math.abs( (double)getElapsed() / duration );

        // Once elapsed exceeds duration, nothing is drawn and the particles stop stepping.
        if (ratio > 1)
        {
            return;
        }

        int red, green, blue, alpha;

        // Each channel is interpolated linearly and truncated toward zero: at ratio 0.5, red is
        // 255 + (int)(-78) = 177 and green is 255 + (int)(-127.5) = 128, while alpha stays 255
        // because both ends are opaque.
        red = start.getRed() + (int)( ratio * ( end.getRed() - start.getRed() ) );
        green = start.getGreen() + (int)( ratio * ( end.getGreen() - start.getGreen() ) );
        blue = start.getBlue() + (int)( ratio * ( end.getBlue() - start.getBlue() ) );
        alpha = start.getAlpha() + (int)( ratio * ( end.getAlpha() - start.getAlpha() ) );

        Color fill = new Color(red, green, blue, alpha);

        context.setColor(fill);

        for (int i = 0; i < particles.size(); i++)
        {
            KinematicPoint particle = (KinematicPoint)particles.get(i);

            Point2D p1 = context.mirrorPointY( new Point2D.Double(particle.position.getX(), particle.position.getY()) );
            Point2D p2 = context.mirrorPointY( new Point2D.Double(particle.previous.getX(), particle.previous.getY()) );

            // The segment runs from the previous point to the current one, and step() comes after
            // drawing, so each render shows the move made by the render before.
            context.drawShape( new Line2D.Double(p2, p1) );

            particle.step();
        }
    }

    public void transmit(obrolia.message.OutputMessage parent, obrolia.message.MessageContext context)
    {
        obrolia.message.OutputMessage message = parent.beginChild();
        message.setKey(typeId);

        // The parameters go into a separate message serialized through the context, so they travel
        // as one byte block inside the child.
        obrolia.message.OutputMessage params = new obrolia.message.OutputMessage();

        params.writeFloat((float)getMaxLength());
        // Durations above 32767 do not fit in a short and wrap when cast.
        params.writeShort((short)getDuration());

        message.writeBytes(context.serialize(params));
    }

    public static final int particleCount = 5;

    private double maxLength;
    private int duration;
    private int startTime;

    private List particles = null;

    private static final Color endColor = new Color(99, 0, 0, 255);

    public static final obrolia.message.MessageType typeId = new obrolia.message.MessageType((byte) 23);
}
