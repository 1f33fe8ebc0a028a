/*
 * Builds a camera resource by passing a fresh CameraArchetype and the XML element to the inherited
 * parseArchetype and returning its result.
 */
package quaronia.vehicle.module.sensor;

import quaronia.vehicle.module.ModFixArchetypeBuilder;

import org.w3c.dom.Element;

import obrolia.resource.Resource;

/**
 * Concrete ModFixArchetypeBuilder to provide support for Camera ModuleArchetypes.
 *
 */
public class CameraArchetypeBuilder extends ModFixArchetypeBuilder {

   public Resource create(Element element) throws Exception {
      return parseArchetype(new CameraArchetype(), element);
   }
}
