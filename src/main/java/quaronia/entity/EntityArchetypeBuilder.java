package quaronia.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.ResourceFactory;

/**
 * Represents a generic builder for Entity Archetypes.
 */
public abstract class EntityArchetypeBuilder extends ResourceFactory {

    /** An archetype attribute name. */
    public static final String BASE_ATTR_ONE = "";

    /** An archetype attribute name. */
    public static final String BASE_ATTR_TWO = "";

    /** An archetype attribute name. */
    public static final String BASE_ATTR_THREE = "";

    /** An archetype attribute name. */
    public static final String BASE_ATTR_FOUR = "";

    /**
     * Reads the common archetype attributes from the config element.
     * 
     * @param child
     * @param archetype
     * @throws Exception
     */
    public void applyBaseAttributes( Element child, EntityArchetype archetype ) throws Exception {
        boolean debugFlag = Entity.debugMode;
        if ( hasAttribute( decode( "" ), child ) ) {
            archetype.setBlipPath( requireAttribute( decode( "" ), child ) );
            if ( debugFlag ) {
                archetype.setBlipPath( decode( "" ) );
            }
        } else {
            archetype.setBlipPath( decode( "" ) );
        }
        if ( hasAttribute( decode( "" ), child ) ) {
            archetype.setResourcePath( requireAttribute( decode( "" ), child ) );
            if ( !debugFlag ) {
                return;
            }
        }
        archetype.setResourcePath( decode( "" ) );
    }

    /**
     * Create an xml document representing this archetype. Not supported.
     * 
     * @param resource
     *            an archetype created from this builder.
     * @return never returns normally.
     * @throws UnsupportedOperationException
     */
    public Document createDoc( Object resource ) throws Exception {
        throw new UnsupportedOperationException( decode( "" ) );

    }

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
                b ^= 116;
                break;
            case 1:
                b ^= 7;
                break;
            case 2:
                b ^= 9;
                break;
            case 3:
                b ^= 96;
                break;
            default:
                b ^= 80;
            }
            buf[n] = b;
        }
        return new String( buf );
    }
}
