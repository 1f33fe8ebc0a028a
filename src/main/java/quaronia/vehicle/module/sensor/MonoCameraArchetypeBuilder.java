/*
 * Builds a mono camera resource by passing a fresh MonoCameraArchetype and the XML element to the
 * inherited parseArchetype and returning its result.
 */
package quaronia.vehicle.module.sensor;

import quaronia.vehicle.module.ModFixArchetypeBuilder;

import org.w3c.dom.Element;

import obrolia.resource.Resource;

public class MonoCameraArchetypeBuilder extends ModFixArchetypeBuilder {

   public Resource create(Element element) throws Exception {
      return parseArchetype(new MonoCameraArchetype(), element);
   }

}
