/*
 * Identifies a cached rendering of one composite image at a scale level and quality. Two keys are
 * equal when the image, scale and quality all match.
 */
package quaronia.image;

import obrolia.image.ImageKey;

/**
 * Cache key of one composite image at one scale level and quality.
 */
public class ModuleProperty extends ImageKey
{
    private final CompositeImage image;

    public ModuleProperty(CompositeImage outer, CompositeImage image, int level, int quality)
    {
        super(level, quality);
        this.image = image;
    }

    public int hashCode()
    {
        // XOR of the three parts; keys that are equal share all three parts and so hash alike.
        return image.hashCode() ^ getScale() ^ getQuality();
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ModuleProperty))
            return false;
        ModuleProperty key = (ModuleProperty)obj;
        return key.image.equals(image) && key.getScale() == getScale() && key.getQuality() == getQuality();
    }
}
