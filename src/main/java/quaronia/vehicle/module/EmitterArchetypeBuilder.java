/*
 * Abstract emitter builder that adds nothing to PowerConsumerArchetypeBuilder.
 */
package quaronia.vehicle.module;

public abstract class EmitterArchetypeBuilder 
extends PowerConsumerArchetypeBuilder {
}
