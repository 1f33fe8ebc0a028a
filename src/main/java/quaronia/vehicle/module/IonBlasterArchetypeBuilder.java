/*
 * Creates an IonBlasterArchetype from an XML element. The inherited launcher parsing fills the new
 * instance before buildArchetype completes it and returns it as the Resource.
 */
package quaronia.vehicle.module;

import obrolia.resource.Resource;

import org.w3c.dom.Element;

public class IonBlasterArchetypeBuilder extends ProjectileLauncherArchetypeBuilder {
    public Resource create(Element element)
            throws Exception
    {
        IonBlasterArchetype ionBlasterarchetype = new IonBlasterArchetype();
        parseArchetype(ionBlasterarchetype, element);
        return buildArchetype(element, ionBlasterarchetype);
    }
}
