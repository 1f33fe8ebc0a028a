/*
 * Tints an image with a color that fades from black toward a target color, and blends that tint in
 * more strongly as ActivityCounter ticks pass after construction. Each apply first makes or clears
 * two buffers sized to the input, paints a tinted copy of the input into overlay, then draws the
 * input into buffer and composites overlay over it with the time-based alpha. Both buffers are
 * fields kept between calls, so while the input size stays the same each apply returns the same
 * buffer object and overwrites what the previous call returned.
 */
package obrolia.image;

import quaronia.display.ActivityCounter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import obrolia.resource.ResourceBase;

public class ColorFadeEffect extends ImageEffect
{

    /**
     * Paint color set before the clearing fill in ensureBuffer; under AlphaComposite.Clear the
     * pixels become fully transparent whatever this color is.
     */
    public final static Color OPAQUE_BLACK = new Color(0, 0, 0, 255);
    // fade settings
    private Color startColor;
    private Color targetColor;
    /**
     * Tick count taken in the constructor; elapsed() measures from it, so the fade starts when the
     * effect is created, not on its first apply.
     */
    private int startTime;
    /**
     * Fade length in ticks, 50 by default, and the divisor for both currentColor and alpha.
     */
    private double duration;
    private boolean enabled;
    // image buffers
    private BufferedImage buffer;
    private BufferedImage overlay;

    public ColorFadeEffect(Color targetColor)
    {
        startColor = Color.black;
        duration = 50.0d;

        enabled = false;

        startTime = ActivityCounter.getCount();
        this.targetColor = targetColor;
    }

    private int elapsed()
    {
        return ActivityCounter.getCount() - startTime;
    }

    private Color currentColor()
    {
        double now = elapsed();
        // time is only a comparison result here (1 past, 0 at, -1 before the end); on the
        // zero-state path it is replaced by the real elapsed count while the fade is still
        // running.
        int time = now > duration ? 1 : now == duration ? 0 : -1;
        if (RenderLayer.state == 0)
        {
            // once the fade is over the target color holds
            if (time >= 0)
            {
                return targetColor;
            }
            time = elapsed();
        }
        // Example with state zero: at 25 of 50 ticks from black to (200, 100, 0) the fraction is
        // 0.5, giving (100, 50, 0); the int casts truncate each channel.
        double elapsedTime = Math.abs(time / duration);
        // calculate RGB values of current color by interpolating between
        // targetColor and startColor
        int red = startColor.getRed() + (int) (elapsedTime * (targetColor.getRed() - startColor.getRed()));
        int blue = startColor.getBlue() + (int) (elapsedTime * (targetColor.getBlue() - startColor.getBlue()));
        int green = startColor.getGreen() + (int) (elapsedTime * (targetColor.getGreen() - startColor.getGreen()));
        // return new interpolated Color with calculated RGB values
        return new Color(red, green, blue);
    }

    private float alpha()
    {
        double now = elapsed();
        int time = now > duration ? 1 : now == duration ? 0 : -1;
        if (RenderLayer.state == 0)
        {
            if (time >= 0)
            {
                return 1;
            }
            time = elapsed();
        }
        // Before the end the alpha grows linearly, so 10 of 50 ticks gives 0.2; the tint starts
        // invisible and is drawn at full strength from the duration on.
        return (float) time / (float) duration;
    }

    /**
     * With state zero a missing or differently sized target is replaced by a new image from
     * RenderLayer.createImage, sized to the source and given getPassCount(), and that new image is
     * returned without the clearing fill.
     */
    private BufferedImage ensureBuffer(BufferedImage source, BufferedImage target)
    {
        int state = RenderLayer.state;
        if (state == 0)
        {
            if (target == null || target.getHeight() != source.getHeight() || target.getWidth() != source.getWidth())
            {
                return RenderLayer.createImage(source.getWidth(), source.getHeight(), getPassCount());
            }
        }
        // a reused buffer is cleared before drawing into it again
        Graphics2D graphics = target.createGraphics();
        graphics.setColor(OPAQUE_BLACK);
        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillRect(0, 0, target.getWidth(), target.getHeight());
        return target;
    }

    /**
     * Runs at the start of apply so both buffers match the input size and are empty before any
     * drawing.
     */
    private void updateBuffers(BufferedImage source, RenderRequest request)
    {
        buffer = ensureBuffer(source, buffer);
        overlay = ensureBuffer(source, overlay);
    }

    @Override
    public BufferedImage apply(BufferedImage image, RenderRequest request)
    {
        int state = RenderLayer.state;
        updateBuffers(image, request);
        float alpha = alpha();
        Graphics2D graphics = overlay.createGraphics();
        // replicate source image
        graphics.drawImage(image, 0, 0, null);
        // tint the copy with the current color inside its own shape
        graphics.setColor(currentColor());
        // SRC_IN at alpha 1 keeps each overlay pixel's alpha from the copied image and replaces
        // its color, so transparent areas of the input stay transparent.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 1));
        graphics.fillRect(0, 0, overlay.getWidth(), overlay.getHeight());

        graphics = buffer.createGraphics();
        // replicate image
        graphics.drawImage(image, 0, 0, null);
        // SRC_OVER with the fade alpha lays the tinted copy over the untinted image, moving the
        // result from the plain image toward a fully tinted one.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        // overlay tinted copy
        graphics.drawImage(overlay, 0, 0, null);
        // When ResourceBase.enabled is set, each apply raises the shared static RenderLayer.state
        // by one; ensureBuffer, currentColor, alpha, PulseEffect and ImageCache2 all read that
        // value on later calls.
        if (ResourceBase.enabled)
        {
            state++;
            RenderLayer.state = state;
        }
        return buffer;
    }
}
