/*
 * Tints an image with a color moving from white to a base color over the first range ticks, while
 * the blend strength swings with a cosine of the elapsed ticks. Apply follows the same steps as
 * ColorFadeEffect: size or clear two reusable buffers, paint a tinted copy of the input into
 * overlay, then composite it over the input in buffer. Unlike that effect the alpha keeps
 * oscillating, and with a nonzero state apply toggles ResourceBase.enabled.
 */
package obrolia.image;

import quaronia.display.ActivityCounter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import obrolia.resource.ResourceBase;

public class PulseEffect extends ImageEffect
{

    public final static Color OPAQUE_BLACK = new Color(0, 0, 0, 255);
    // fade settings
    private Color startColor;
    private Color baseColor;
    private int startTime;
    /**
     * Ticks taken to reach baseColor, 20 by default; currentColor divides by it.
     */
    private double range;
    /**
     * Cosine divisor in ticks, 5 by default; it sets both the speed and the size of the alpha
     * swing.
     */
    private double period;
    private boolean enabled;
    // image buffers
    private BufferedImage buffer;
    private BufferedImage overlay;

    public PulseEffect(Color baseColor)
    {
        startColor = Color.white;
        range = 20.0d;
        period = 5.0d;
        enabled = false;
        startTime = ActivityCounter.getCount();
        this.baseColor = baseColor;
    }

    /**
     * Same pass count as the ImageEffect default, handed to RenderLayer.createImage in
     * ensureBuffer.
     */
    @Override
    public int getPassCount()
    {
        return 2;
    }

    private int elapsed()
    {
        return ActivityCounter.getCount() - startTime;
    }

    /**
     * AlphaComposite.getInstance rejects alpha outside 0 to 1, and apply uses 0.75 plus or minus
     * 1/period, so period needs a magnitude of at least 4; with 2 the alpha would reach 1.25.
     */
    public void setPeriod(double period)
    {
        this.period = period;
    }

    private Color currentColor()
    {
        double now = elapsed();
        int time = now > range ? 1 : now == range ? 0 : -1;
        if (RenderLayer.state == 0)
        {
            // once the range is passed the base color holds
            if (time >= 0)
            {
                return baseColor;
            }
            time = elapsed();
        }
        // Example with state zero: 10 of 20 ticks from white to (55, 155, 255) gives 0.5, so red
        // 255 - 100 = 155, green 255 - 50 = 205, and blue stays 255.
        double elapsedTime = Math.abs(time / range);
        int red = startColor.getRed() + (int) (elapsedTime * (baseColor.getRed() - startColor.getRed()));
        int blue = startColor.getBlue() + (int) (elapsedTime * (baseColor.getBlue() - startColor.getBlue()));
        int green = startColor.getGreen() + (int) (elapsedTime * (baseColor.getGreen() - startColor.getGreen()));
        return new Color(red, green, blue);
    }

    private BufferedImage ensureBuffer(BufferedImage image, BufferedImage target)
    {
        int state = RenderLayer.state;
        if (state == 0)
        {
            if (target == null || target.getHeight() != image.getHeight() || target.getWidth() != image.getWidth())
            {
                return RenderLayer.createImage(image.getWidth(), image.getHeight(), getPassCount());
            }
        }
        // a reused buffer is cleared before drawing into it again
        Graphics2D graphics = target.createGraphics();
        graphics.setColor(OPAQUE_BLACK);
        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillRect(0, 0, target.getWidth(), target.getHeight());
        return target;
    }

    private void updateBuffers(BufferedImage image, RenderRequest request)
    {
        buffer = ensureBuffer(image, buffer);
        overlay = ensureBuffer(image, overlay);
    }

    @Override
    public BufferedImage apply(BufferedImage image, RenderRequest request)
    {
        int state = RenderLayer.state;
        updateBuffers(image, request);
        // With the default period of 5 this is 0.75 + cos(t/5)/5: 0.95 at tick 0, swinging between
        // 0.55 and 0.95 with a cycle of about 31 ticks (2π times 5).
        float alpha = 0.75f + (float) (Math.cos((double) (elapsed()) / period) / period);
        Graphics2D graphics = overlay.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.setColor(currentColor());
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 1));
        graphics.fillRect(0, 0, overlay.getWidth(), overlay.getHeight());
        graphics = buffer.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        graphics.drawImage(overlay, 0, 0, null);
        // With a nonzero RenderLayer.state each apply flips the shared ResourceBase.enabled, which
        // decides whether ColorFadeEffect.apply raises that state.
        if (state != 0) { ResourceBase.enabled = !ResourceBase.enabled;  }
        return buffer;
    }
}
