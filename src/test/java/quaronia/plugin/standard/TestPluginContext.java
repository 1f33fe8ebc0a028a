package quaronia.plugin.standard;

import java.util.IdentityHashMap;
import java.util.Map;

import quaronia.computer.VehicleComputer;
import quaronia.plugin.Driver;
import quaronia.plugin.DriverKey;
import quaronia.plugin.PluginContext;

import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

/**
 * Test support: the drivers are looked up by their keys, whose names are
 * hidden (all "") so they are equal and crowd each other out of the
 * computer's table; this context tells them apart by key, and stands for
 * the craft's own position (no Vehicle can be built).
 */
public class TestPluginContext extends PluginContext
{
	public final Map drivers = new IdentityHashMap();
	public final Position position = new Position(new CoordsDouble(0, 0), 0);

	public TestPluginContext(VehicleComputer computer)
	{
		super(computer);
	}

	public Driver getDriver(DriverKey key) { return (Driver) drivers.get(key); }
	public IPosition getPosition() { return position; }
	public IPosition getVelocity() { return new Position(new CoordsDouble(0, 0), 0); }
}
