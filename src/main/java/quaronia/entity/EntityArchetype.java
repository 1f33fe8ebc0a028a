package quaronia.entity;

import quaronia.blip.BlipArchetype;
import quaronia.environment.shape.Shape3;

import quaronia.util.log.Logger;

import renlavia.data.summary.SummaryConfig;

import java.awt.Image;

import obrolia.image.RenderLayer;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

/**
 * Represents a generic entity archetype.
 */
public abstract class EntityArchetype extends ResourceBase {

    /** The image associated with entities of this archetype. */
    private Image image;

    /** A description of entities created from this archetype. */
    private String description;

    /** The shape associated with entities of this archetype. */
    private Shape3 shape;

    /** The resource path of the blip archetype for this type. */
    private String blipPath;

    /** The resource path of the summary file for this archetype. */
    private String resourcePath;

    /**
     * @return a fixed label for this archetype.
     */
    public String getLabel2() {
        return decode( "" );
    }

    /**
     * @return the resource name of this archetype.
     */
    public String getLabel() {
        return getName2();
    }

    /**
     * @return the key of this archetype, its resource name.
     */
    public String getKey() {
        return getName2();
    }

    /**
     * @param path
     *            the resource path of the blip archetype.
     */
    protected void setBlipPath( String path ) {
        blipPath = path;
    }

    /**
     * @return the resource path of the blip archetype.
     */
    public String getBlipPath() {
        return blipPath;
    }

    /**
     * @return the resource path to this archetype's summary file.
     */
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * @param fileName
     */
    protected void setResourcePath( String fileName ) {
        resourcePath = fileName;
    }

    /**
     * @return the summary associated with this archetype.
     */
    public final SummaryConfig getSummary() {
        try {
            return ( SummaryConfig ) ResourceManager.getResource( getResourcePath() );
        } catch ( Exception e ) {
            Logger.logMessage( decode( "" ) + getResourcePath() + "" );
            Logger.logThrowable( e );
            return null;
        }
    }

    /**
     * @return the blip archetype associated with this entity, or null if it cannot be loaded.
     */
    public BlipArchetype getBlipArchetype() {
        try {
            return ( BlipArchetype ) ResourceManager.getResource( getBlipPath() );
        } catch ( Exception e ) {
            Logger.logMessage( decode( "" ) + getBlipPath() + "" );
            Logger.logThrowable( e );
            return null;
        }
    }

    /**
     * Sets the description of this entity.
     * 
     * @param string
     */
    protected void setDescription( String string ) {
        description = string;
    }

    /**
     * Get the description of this entity.
     * 
     * @return the description of this entity.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return true if entities of this type should be visible; false by default.
     */
    public boolean isVisible() {
        return false;
    }

    /**
     * Gets the image for entities of this archetype. Not supported by default.
     * 
     * @return the image for this entity
     */
    public RenderLayer getImage2() {
        throw new RuntimeException( decode( "" ) );
    }

    /**
     * Gets a small, readable image for this entity usable on a blip.
     * 
     * @return an readable image for this entity
     */
    public RenderLayer getIcon() {
        return Entity.DEFAULT_IMAGE;
    }

    /**
     * Sets a snapshot image to draw for this entity in its particular state.
     * 
     * @param image
     *            the image to set.
     */
    protected void setImage( Image image ) {
        this.image = image;
    }

    /**
     * Gets a snapshot image to draw for this entity. This will return the latest stored image only.
     * 
     * @return the latest stored image.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the shape of this archetype.
     * 
     * @param shape
     *            the shape to set.
     */
    protected void setShape( Shape3 shape ) {
        this.shape = shape;
    }

    /**
     * @return the shape of all entities of this archetype.
     */
    public Shape3 getShape() {
        return this.shape;
    }

    /**
     * Creates a new entity from this archetype.
     * 
     * @return a new entity of this archetype.
     * @throws Exception
     */
    public final Entity getEntity() throws Exception {
        Entity entity = createEntity();
        entity.setArchetype( this );
        entity.initialize();
        return entity;
    }

    /**
     * @return the mass of all entities created from this archetype.
     */
    public double getMass() {
        return 100;
    }

    /**
     * @return a new, not yet initialized entity of this archetype.
     */
    public abstract Entity createEntity() throws Exception;

    /**
     * Decodes an encoded string.
     * 
     * @param str
     *            the encoded string
     * @return the decoded string
     */
    private static String decode( String str ) {
        char[] buf = str.toCharArray();
        for ( int n = 0; n < buf.length; n++ ) {
            char b = buf[n];
            switch ( n % 5 ) {
            case 0:
                b ^= 108;
                break;
            case 1:
                b ^= 33;
                break;
            case 2:
                b ^= 48;
                break;
            case 3:
                b ^= 24;
                break;
            default:
                b ^= 50;
            }
            buf[n] = b;
        }
        return new String( buf );
    }
}
