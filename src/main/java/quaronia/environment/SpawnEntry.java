/*
 * Plain data pairing an entity archetype with the position to spawn it at.
 */
package quaronia.environment;

import quaronia.entity.EntityArchetype;

import obrolia.coords.Coords;

public class SpawnEntry {
	public EntityArchetype archetype;
	public Coords position;
	};
