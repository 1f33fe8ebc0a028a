package quaronia.environment.collision.test;

import quaronia.entity.Entity;
import quaronia.entity.EntityArchetype;
import quaronia.util.ElementIterator;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.coords.IPosition;
import obrolia.coords.PositionBuilder;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;
import obrolia.resource.ResourceManager;

/** ResourceFactory to create a TestPairResource.
 */
public class CollisionTestBuilder extends ResourceFactory {

    // Xml tags.

    public static final String ELEMENT_TAG = "";
    public static final String ARCHETYPE_TAG = "";
    public static final String SCHEMATIC_TAG = "";
    public static final String GROUP_TAG = "";
    public static final String POSITION_TAG = "";
    public static final String BODY_TAG = "";
    public static final String RESOURCE_TAG = "";

    /** Create a TestPairResource from XML. */
    @Override
    public Resource create(Element xml)
    throws Exception {

        // Read the entity definitions from the XML.

        ElementIterator iterator = new ElementIterator(xml);

        Entity firstEntity = buildEntity(expectElement(decodeString(""), iterator));

        Entity secondEntity = buildEntity(expectElement(decodeString(""), iterator));

        // Create the resource.

        return new TestPairResource(firstEntity, secondEntity);
    }

    /** Construct from the XML description an entity that is to be tested for collision.
     */
    private Entity buildEntity(Element xml)
    throws Exception {

        Entity entity;

        // Get an entity, either an existing archetype or a newly loaded schematic.

        boolean archetype = hasAttribute(decodeString(""), xml);

        if (archetype) {

            // Get the existing entity definition by its resource identifier.

            String rn = requireAttribute(decodeString(""), xml);
            entity = ((EntityArchetype) ResourceManager.getResource(rn)).getEntity();
        }
        else {
            if(!hasAttribute(decodeString(""), xml)) {
                throw new Exception(decodeString(""));
            }
            // Load a new schematic.

            String rn = requireAttribute(decodeString(""), xml);
            Schematic schematic = (Schematic) ResourceManager.loadFromFile(rn);
            VehicleBuilder builder = new VehicleBuilder();
            entity = builder.build(schematic);
        }

        // Read and apply the two positions.

        ElementIterator iterator = new ElementIterator(xml);

        Element eP = expectElement(decodeString(""), iterator);
        IPosition startPosition = readPosition(eP);
        entity.setPosition(startPosition);

        Element eC = expectElement(decodeString(""), iterator);
        IPosition endPosition = readPosition(eC);
        entity.setPosition(endPosition);

        return entity;
    }
    /** Read a Position from XML. */
    public IPosition readPosition(Element xml)
    throws Exception {

        // Iterate through the elements.

        ElementIterator iterator = new ElementIterator(xml);
        Element eBody = expectElement(decodeString(""), iterator);

        // Read the position.

        PositionBuilder builder = new PositionBuilder();
        IPosition position = builder.restorePosition(eBody);

        return position;
    }
    /**
     * Not supported.
     */
    public Document createDoc(Object resource) {
        throw new RuntimeException(decodeString(""));
    }

    /** Decodes an obfuscated string literal. */
    private static String decodeString(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 114;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
