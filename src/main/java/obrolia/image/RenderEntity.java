/*
 * Base for things that get drawn. Subclasses supply position, offset and size, and every other
 * method is an overridable default: scale 0, visible, solid, not blocking, not animated, not
 * dirty, origin at Coords.DEFAULT. The layer field is the only state kept here; it holds whatever
 * setLayer last stored, and 0 until then.
 */
package obrolia.image;

import obrolia.coords.Coords;

public abstract class RenderEntity
{

    private int layer;

    public abstract double getX();

    public abstract double getY();

    public abstract Coords getPosition();

    public abstract Coords getOffset();

    public abstract int getWidth();

    public abstract int getHeight();

    public double getScale()
    {
        return 0d;
    }
    
    public boolean isVisible()
    {
        return true;
    }
    
    public void setLayer(int layer)
    {
        this.layer = layer;
    }
    
    public int getLayer()
    {
        return this.layer;
    }
    
    public boolean isBlocking()
    {
        return false;
    }

    public boolean isAnimated()
    {
        return false;
    }

    public Coords getOrigin()
    {
        return Coords.DEFAULT;
    }
    
    public boolean isSolid()
    {
        return true;
    }

    public boolean isDirty()
    {
        return false;
    }
}
