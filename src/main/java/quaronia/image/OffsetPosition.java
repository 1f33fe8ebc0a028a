/*
 * Presents a stored offset as a render entity's position, with X and Y fixed at 0 and size taken
 * from a parent entity; setParent must run before either size is read.
 */
package quaronia.image;

import obrolia.coords.Coords;
import obrolia.image.RenderEntity;

public class OffsetPosition extends obrolia.image.RenderEntity
{
    private Coords offset;
    private RenderEntity parent;

public Coords getOffset() {
    return offset;
}

/**
 * Returns the offset itself, so getOffset and getPosition give the same object.
 */
public Coords getPosition() {
    return offset;
}

public double getX() {
    return 0;
}

public double getY() {
    return 0;
}

public int getHeight() {
    return parent.getHeight();
}

public int getWidth() {
    return parent.getWidth();
}
/**
 * 
 * @param newOffset obrolia.coords.Coords
 */
public void setOffset(Coords newOffset) {
    offset = newOffset;
}
/**
 * 
 * @param newParent obrolia.image.RenderEntity
 */
public void setParent(RenderEntity newParent) {
    parent = newParent;
}
}
