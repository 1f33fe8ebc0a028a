/*
 * Pairs a FixtureArchetype with the Hardpoint where it sits and forwards X, Y and Z to that
 * hardpoint. The one-argument constructor places the fixture at a new default Hardpoint.
 */
package quaronia.vehicle.module;

import obrolia.resource.ResourceBase;

public class ModuleFixture extends ResourceBase {

    private FixtureArchetype archetype;
    private Hardpoint position;

    public ModuleFixture(FixtureArchetype fixturearchetype, Hardpoint hardpoint) {
        archetype = fixturearchetype;
        position = hardpoint;
    }

    public ModuleFixture(FixtureArchetype fixturearchetype) {
        this(fixturearchetype, new Hardpoint());
    }

    public FixtureArchetype getArchetype() {
        return archetype;
    }

    /**
     * The value returned is whatever the archetype's getSize reports.
     */
    public short getArchetypeId() {
        return archetype.getSize();
    }

    public Hardpoint getPosition() {
        return position;
    }

    public int getX() {
        return position.getX();
    }

    public int getY() {
        return position.getY();
    }

    public int getZ() {
        return position.getZ();
    }
}
