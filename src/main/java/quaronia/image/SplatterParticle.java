/*
 * Holds one splatter particle's base offset and its scaled position. scale rebuilds position from
 * offset on each call and multiplies both location and azimuth, so repeated calls don't compound;
 * offset must be set first.
 */
package quaronia.image;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

public class SplatterParticle 
{
    final private SplatterRenderer renderer;
    public IPosition position;
    public Position offset;

    public SplatterParticle(SplatterRenderer renderer)
    {
        this.renderer = renderer;
        this.position = new Position();
    }

    public void scale(int scalar)
    {
        position.copy(offset);
        Coords location = position.getLocation().getMutable();
        location.multiply(scalar);
        position.setLocation(location);
        position.setAzimuth(position.getAzimuth() * scalar);
    }
}
