/*
 * Builds a reserve battery archetype from XML with the standard battery parsing, followed by the
 * common archetype parsing.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Element;

import obrolia.resource.Resource;

public class ReserveBatteryArchetypeBuilder extends BatteryArchetypeBuilder {
	public Resource create(Element element) throws Exception {
		ReserveBatteryArchetype archetype = new ReserveBatteryArchetype();
		parseBattery(archetype, element);
		return parseArchetype(archetype, element);
	}

}
