/*
 * Describes how an entity is shown (scale, visibility, image, icon, label and index) and can
 * produce the entity itself, which may throw.
 */
package quaronia.entity;

import obrolia.image.RenderLayer;

public interface EntityDescriptor
{
    Entity getEntity
    ()
    throws Exception;
    float getScale();
    boolean isVisible();
    RenderLayer getImage2();
    RenderLayer getIcon();
    String getLabel();
    int getIndex();
}
