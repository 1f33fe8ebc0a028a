/*
 * Pairs a vehicle type name with a short id, both fixed at construction.
 */
package quaronia.vehicle;

public class VehicleTypeId {
	private short id;
	private String name;

	public VehicleTypeId(String name, short id) {
		this.name = name;
		this.id = id;
	}

	public short getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}
}
