package quaronia.vehicle.module;

import obrolia.resource.ResourceFactory;

/**
 * Abstract base class for objects which parse descriptions of module archetypes.
 * 


 * @see ResourceFactory
 */
public abstract class ArchetypeBuilder extends ResourceFactory {

	public final static String KEY_BASE = "";
	public final static String KEY_PRIMARY = "";
	public final static String KEY_SECONDARY = "";

} // end class ArchetypeBuilder
