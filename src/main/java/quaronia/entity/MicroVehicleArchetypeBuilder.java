/*
 * Turns one XML element into a MicroVehicleArchetype. Four text children are read in order, and
 * two of them are keys resolved through ResourceManager into a Schematic and a SegmentHull. The
 * results fill in the archetype's name, shape, schematic and label, and the schematic is centered
 * before it is stored. Writing back to XML is refused.
 */
package quaronia.entity;

import quaronia.environment.shape.SegmentHull;
import quaronia.util.ElementIterator;
import quaronia.vehicle.Schematic;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds MicroVehicleArchetype instances from XML elements.
 */
public class MicroVehicleArchetypeBuilder extends EntityArchetypeBuilder {

    public static final String nameElement = "";
    public static final String hullElement = "";
    public static final String schematicElement = "";
    public static final String propertyElement = "";

    /**
     * Creates a MicroVehicleArchetypeBuilder.
     */
    public MicroVehicleArchetypeBuilder() {
    }

    @Override
    public Resource create(Element element) throws Exception {
        MicroVehicleArchetype archetype = new MicroVehicleArchetype();
        applyBaseAttributes(element, archetype);
        // All four reads share this iterator, so the children must appear in the order read.
        ElementIterator itr = new ElementIterator(element);

        String name = readTextElement(decryptString(""), itr);
        String hull = readTextElement(decryptString(""), itr);
        String schem = readTextElement(decryptString(""), itr);
        String matterProp = readTextElement(decryptString(""), itr);
        Schematic sm = (Schematic) ResourceManager.getResource(schem);
        // The archetype keeps this same centered schematic, from which createEntity builds each
        // vehicle.
        sm.centerModules();
        SegmentHull segments = (SegmentHull) ResourceManager.getResource(hull);
        archetype.setName(name);
        archetype.setShape(segments);
        archetype.setSchematic(sm);
        // The fourth text value becomes the label returned by getLabel2, separate from the name
        // set above.
        archetype.setName2(matterProp);

        return archetype;
    }

    @Override
    public Document createDoc(Object object) {
        throw new RuntimeException(decryptString(""));
    }

    /** Decodes a string stored with a repeating five-character XOR key. */
    private static String decryptString(String s) {
        // This is the same five-character rotating XOR as the other builder's helper, with its own
        // key.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ '[');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ '\33');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ '$');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 'R');
                break;
            default:
                chars[i] = (char) (chars[i] ^ '2');
                break;
            }
            i++;
        }
        return new String(chars);
    }
}
