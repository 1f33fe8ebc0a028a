/*
 * Callbacks taking an image id, with or without a new render layer.
 */
package quaronia.blip;

import obrolia.image.RenderLayer;

public interface BlipImageListener
{
    public void onImageChange ( int imageId, RenderLayer imageResource );

    public void onIdChange ( int imageId );
}
