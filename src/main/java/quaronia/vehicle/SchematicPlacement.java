/*
 * Pairs a schematic with coordinates; both are set once in the constructor and only read
 * afterwards.
 */
package quaronia.vehicle;

import obrolia.coords.Coords;

public class SchematicPlacement {
	private Schematic schematic;
	private Coords coords;

	public SchematicPlacement(Schematic schematic, Coords coords) {
		this.schematic = schematic;
		this.coords = coords;
	}

	public Schematic getSchematic() {
		return this.schematic;
	}

	public Coords getCoords() {
		return this.coords;
	}
}
