/*
 * Visual data for a blip: a radius and a render layer image.
 */
package quaronia.blip;

import obrolia.image.RenderLayer;

public interface IBlipVisual
{
    public double getRadius();
    
    public RenderLayer getImage();
}
