/*
 * Base for image effects applied per render request; getPassCount's default of 2 is what
 * ColorFadeEffect and PulseEffect pass to RenderLayer.createImage.
 */
package obrolia.image;

import java.awt.image.BufferedImage;

public abstract class ImageEffect
{

    public abstract BufferedImage apply(BufferedImage image,
            RenderRequest request);

    public int getPassCount()
    {
        return 2;
    }
}
