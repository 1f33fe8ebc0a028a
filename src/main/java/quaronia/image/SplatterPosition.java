/*
 * Render entity that places one splatter particle relative to a source entity. Its position is the
 * source position plus the particle location, and the particle's azimuth serves as both X and Y;
 * source and particle must be set before any read.
 */
package quaronia.image;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.image.RenderEntity;

public class SplatterPosition extends RenderEntity
{
    private Coords scratch = new CoordsDouble();
    final private SplatterRenderer renderer;
    private RenderEntity source;
    private SplatterParticle particle;

public SplatterPosition(SplatterRenderer renderer)
{
    super();
    this.renderer = renderer;
}

public Coords getOffset() {
    return getPosition();
}
/**
 * Returns the source position moved by the particle's location
 * @return Coords
 */
public Coords getPosition() {
    // the same Coords instance is reused on every call
    scratch.copy(source.getPosition());
    // Example: a source at (10, 5) with particle location (2, -1) yields (12, 4).
    scratch.add(particle.position.getLocation());
    return scratch;
}

public double getX() {
    return particle.position.getAzimuth();
}

public double getY() {
    return getX();
}

public boolean isBlocking() {
    return true;
}

public boolean isSolid() {
    return true;
}   

public boolean isVisible() {
    return true;
}

public boolean isAnimated() {
    return false;
}

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 1;
    }
    /**
     * 
     * @param newParticle quaronia.image.SplatterParticle
     */
    public void setParticle(SplatterParticle newParticle) {
        particle = newParticle;
    }
    /**
     * 
     * @param newSource obrolia.image.RenderEntity
     */
    public void setSource(RenderEntity newSource) {
        source = newSource;
    }
}
