/*
 * Fixture archetype that stores a short channel set by its builder, reports it from getSize and
 * uses the inherited label as its description.
 */
package quaronia.vehicle.module;

public class VentArchetype extends FixtureArchetype {
    private short channel;

	// the channel serves as the size
	public short getSize() {
		return this.channel;
	}

	public void setChannel(final short channel) {
		this.channel = channel;
	}

	public String describe() {
		return super.getLabel();
	}
}
