package quaronia.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.image.Bubble;
import quaronia.util.ElementIterator;

import obrolia.image.RenderLayer;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

/**
 * Represents a ResourceFactory for explosion archetypes.
 */
public class ExplosionArchetypeBuilder extends EntityArchetypeBuilder {

    /** An explosion attribute name. */
    public static final String ATTR_ONE = "";

    /** An explosion attribute name. */
    public static final String ATTR_TWO = "";

    /** An explosion attribute name. */
    public static final String ATTR_THREE = "";

    /** An explosion attribute name. */
    public static final String ATTR_FOUR = "";

    /**
     * Create the resource described by the config element.
     * 
     * @param child
     * @throws Exception
     */
    public Resource create( Element child ) throws Exception {
        final boolean debugFlag = Entity.debugMode;
        final ExplosionArchetype archetype = new ExplosionArchetype();
        applyBaseAttributes( child, archetype );
        final ElementIterator iterator = new ElementIterator( child );
        archetype.setDuration( Integer.parseInt( readTextElement( decode6( "" ), iterator ) ) );
        archetype.setRadiusFromInt( Integer.parseInt( readTextElement( decode6( "" ),
                iterator ) ) );
        archetype.setDamage( Integer.parseInt( readTextElement( decode6( "" ), iterator ) ) );
        final String imageTag = decode6( "" );
        if ( debugFlag || matchesTag( imageTag, iterator ) ) {
            archetype.setRenderer( ( RenderLayer ) ResourceManager.getResource( readTextElement(
                decode6( "" ), iterator ) ) );
            if ( !debugFlag ) {
                return archetype;
            }
        }
        // without an image element, draw a bubble of the explosion's radius
        final Bubble b = new Bubble();
        b.setRadius( archetype.getRadius() );
        archetype.setRenderer( b );
        return archetype;
    }

    /**
     * Create an xml document representing this archetype. Not supported.
     * 
     * @param resource
     *            an archetype created from this builder.
     * @return never returns normally.
     * @throws UnsupportedOperationException
     */
    public Document createDoc( Object resource ) {
        throw new UnsupportedOperationException( decode6( "" ) );
    }

    /**
     * Decodes an encoded string.
     * 
     * @param str
     *            the encoded string
     * @return the decoded string
     */
    private static String decode6( String str ) {
        char[] buf = str.toCharArray();
        for ( int n = 0; n < buf.length; n++ ) {
            char b = buf[n];
            switch ( n % 5 ) {
            case 0:
                b ^= 73;
                break;
            case 1:
                b ^= 97;
                break;
            case 2:
                b ^= 65;
                break;
            case 3:
                b ^= 53;
                break;
            default:
                b ^= 10;
            }
            buf[n] = b;
        }
        return new String( buf );
    }
}
