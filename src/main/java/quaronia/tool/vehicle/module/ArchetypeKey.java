/*
 * Uses the text from the archetype's describe() as this key's identity: hashCode, equals and
 * toString all read it. Two archetypes with the same description count as one key in a map, and
 * lists show that text.
 */
package quaronia.tool.vehicle.module;

import quaronia.vehicle.module.FixtureArchetype;

/**
 * Wraps a fixture archetype so it can be used as a map key and list item.
 *
 */
class ArchetypeKey
{
    private FixtureArchetype archetype;

    public ArchetypeKey(FixtureArchetype aArchetype) throws Exception
    {
        archetype = aArchetype;
    }
    /**
     * The hash must come from the same describe() text that equals compares, so keys that are
     * equal hash alike.
     */
    public int hashCode()
    {
        return archetype.describe().hashCode();
    }
    public boolean equals(Object obj)
    {
        if (null == obj)
        {
            return false;
        }
        if (obj.getClass() != getClass())
        {
            return false;
        }
        
        return ((ArchetypeKey) obj).getArchetype().describe().equals(archetype.describe());
    }
    public FixtureArchetype getArchetype()
    {
        return archetype;
    }
    public String toString()
    {
        return archetype.describe();
    }
}
