/*
 * Creates live Module objects from a ModuleInstance, placing each at the given coordinates and
 * heading and numbering them with a counter owned by this builder. The DOM-based create and
 * createDoc return null here.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.coords.Coords;
import obrolia.coords.Position;
import obrolia.resource.Resource;

public class ModuleBuilder extends ArchetypeBuilder {

    public static final String DEFAULT_KEY = "";

    /**
     * Grows by one with each createModule; because it is a short, the step after 32767 wraps it to
     * -32768.
     */
    private short nextModuleId;

    public ModuleBuilder() {
        nextModuleId = 0;
    }

    /**
     * The current counter value becomes the module's id before it is incremented. The instance is
     * then linked to the new module, so the two point at each other. Heading.fromIndex turns
     * rotation into the heading.
     */
    public Module createModule(ModuleInstance instance, Coords coords, int rotation) throws Exception {
        ModuleArchetype archetype = instance.getArchetype();
        Module module = (Module)Class.forName(archetype.getImplClassName()).newInstance();
        module.init(archetype, instance, new Position(coords, Heading.fromIndex(rotation)), nextModuleId++);
        instance.setModule(module);
        return module;
    }

    public Resource create(Element element) throws Exception {
        return null;
    }

    public Document createDoc(Object obj) throws Exception {
        return null;
    }
}
