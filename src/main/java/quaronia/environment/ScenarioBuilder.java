package quaronia.environment;

import quaronia.entity.Entity;
import quaronia.entity.EntityArchetype;
import quaronia.environment.kinetic.KineticBuilder;
import quaronia.util.ElementIterator;
import quaronia.util.PeekIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.coords.IPosition;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;
import obrolia.resource.ResourceManager;

public class ScenarioBuilder extends ResourceFactory {
    public static final String SCENARIO_TAG = "";
    public static final String ENTITY_TAG   = "";
    private KineticBuilder kineticBuilder;
    
    public ScenarioBuilder() {
        super();
        kineticBuilder = new KineticBuilder();
    }
    public Resource create(Element element) throws Exception {
        boolean condition = Clock.flag;
        final Scenario scenario = new Scenario(new Chart());
        ElementIterator elements = new ElementIterator(element);
        while (matchesTag(decodeString(""), (PeekIterator) elements)) {
            Element elementElement = expectElement(decodeString(""), elements);
            String archetypeUid = requireAttribute(decodeString(""), elementElement);
            EntityArchetype archetype = (EntityArchetype)ResourceManager.getResource(archetypeUid);
            ElementIterator segment = new ElementIterator(elementElement);
            Element kineticElement = expectElement(decodeString(""), segment);
            IPosition position = kineticBuilder.parsePosition(kineticElement);
            Entity entity = archetype.getEntity();
            entity.setPosition(position);
            if (condition) {
                break;
            }
            scenario.addEntity(entity);
        }
        return scenario;
    }
    public Document createDoc(Object object) throws Exception {
        throw new Exception(decodeString(""));
    }
    // Undoes the rotating XOR mask applied to string literals.
    private static String decodeString(String text) {
        final char[] chars = text.toCharArray();
        final int n = chars.length;
        int i = 0;
        int condition = (n == 1) ? 0 : 1;
        while (true) {
            if (condition != 0) {
                if (i >= n) {
                    return new String(chars);
                }
                condition = 0;
                continue;
            }
            char[] array = chars;
            int index = i;
            while (true) {
                final char c = array[index];
                char esi;
                switch (i % 5) {
                    case 0:
                        esi = 'B';
                        break;
                    case 1:
                        esi = '_';
                        break;
                    case 2:
                        esi = '\u0016';
                        break;
                    case 3:
                        esi = '\u0002';
                        break;
                    default:
                        esi = '-';
                        break;
                }
                array[index] = (char)(c ^ esi);
                ++i;
                if (n != 0) {
                    condition = 1;
                    break;
                }
                array = chars;
                index = n;
            }
        }
    }
}
