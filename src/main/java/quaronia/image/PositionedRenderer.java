/*
 * Base render layer holding one position given at construction; getAzimuth reads it from that
 * position on each call rather than storing it.
 */
package quaronia.image;

import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

public abstract class PositionedRenderer extends RenderLayer
{
    private IPosition position;

    public PositionedRenderer(IPosition position)
    {
        this.position = position;
    }

    public IPosition getPosition()
    {
        return position;
    }

    public double getAzimuth()
    {
        return position.getAzimuth();
    }
}
