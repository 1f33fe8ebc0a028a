package quaronia.vehicle;

import quaronia.vehicle.module.ModuleInstance;
import quaronia.vehicle.module.ModulePlacement;
import quaronia.vehicle.module.ModulePort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

/**
 * The editable schematic: module instances placed on a grid and wired
 * together through their ports. Changes are reported to the listener as
 * VehicleStatus events (idle: added, running: moved, stopped: removed).
 */
public class DesignSchematic extends Schematic {

	private Map placements = new LinkedHashMap();
	private Map settings = new HashMap();

	public DesignSchematic() {
	}

	public Schematic getSchematic() {
		return this;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return placements.size();
	}

	public int getWidth() {
		BoundingBox box = getExtents();
		return box.min == null ? 0 : box.max.width - box.min.width;
	}

	public int getHeight() {
		BoundingBox box = getExtents();
		return box.min == null ? 0 : box.max.height - box.min.height;
	}

	/**
	 * @return true if every module has a named archetype
	 */
	public boolean isValid() {
		for (Iterator i = placements.keySet().iterator(); i.hasNext();) {
			if (!((ModuleInstance) i.next()).isValid()) return false;
		}
		return true;
	}

	public boolean areArchetypesLoaded() throws Exception {
		for (Iterator i = placements.keySet().iterator(); i.hasNext();) {
			if (!((ModuleInstance) i.next()).getArchetype().isLoaded()) return false;
		}
		return true;
	}

	public boolean hasNoModules() throws Exception {
		return placements.isEmpty();
	}

	/**
	 * @return the type keys of the modules, the tokens a membership must allow
	 */
	public Set getModuleSet() throws Exception {
		Set keys = new HashSet();
		for (Iterator i = placements.keySet().iterator(); i.hasNext();) {
			keys.add(((ModuleInstance) i.next()).getArchetype().getKey().toLowerCase());
		}
		return keys;
	}

	public boolean isBuildable() {
		return !placements.isEmpty() && isValid();
	}

	/**
	 * @return true if all modules are wired into one piece
	 */
	public boolean isComplete() {
		return getModuleLinks(null).size() <= 1;
	}

	public boolean isCompact() {
		return !VehicleValidator.isLarge(this);
	}

	public boolean isVerbose() {
		return isComplete();
	}

	public void setSetting(String key, Object value) {
		settings.put(key, value);
	}

	public Object getSetting(String key) {
		return settings.get(key);
	}

	public Set getModules() {
		return placements.keySet();
	}

	public ModulePlacement getPlacement(ModuleInstance module) {
		return (ModulePlacement) placements.get(module);
	}

	public void setPlacement(ModuleInstance m, ModulePlacement item) throws ModuleAttachException {
		if (!placements.containsKey(m)) throw new ModuleAttachException(this, m, item);
		placements.put(m, item);
		notifyStatus(new VehicleStatus(this, m, VehicleStatus.STATE_RUNNING));
	}

	public void addModule(ModuleInstance m, ModulePlacement place) {
		placements.put(m, place);
		notifyStatus(new VehicleStatus(this, m, VehicleStatus.STATE_IDLE));
	}

	public void addModule(ModuleInstance m, int x, int y, int rotation) {
		addModule(m, new ModulePlacement(m, x, y, rotation));
	}

	/**
	 * Adds the module at (x, y), or moves it there if it is already placed.
	 */
	public void placeModule(ModuleInstance m, int x, int y) {
		ModulePlacement old = getPlacement(m);
		if (old == null) {
			addModule(m, x, y, 0);
			return;
		}
		placements.put(m, new ModulePlacement(m, x, y, old.getRotation()));
		notifyStatus(new VehicleStatus(this, m, VehicleStatus.STATE_RUNNING));
	}

	public void setModulePosition(ModuleInstance m, Coords coords) {
		placeModule(m, (int) Math.round(coords.getX()), (int) Math.round(coords.getY()));
	}

	public void removeModule(ModuleInstance m) {
		if (placements.remove(m) == null) return;
		notifyStatus(new VehicleStatus(this, m, VehicleStatus.STATE_STOPPED));
	}

	public void addGroup(ModuleGroup2 group) {
		addProperty(group);
	}

	public void connectPorts(ModulePort p1, ModulePort p2) throws Exception {
		p1.connectTo(p2);
	}

	/**
	 * @return the open ports of the other modules that the port can connect to
	 */
	public List getOpenPorts(ModuleInstance m, ModulePort port) {
		List open = new ArrayList();
		for (Iterator i = placements.keySet().iterator(); i.hasNext();) {
			ModuleInstance other = (ModuleInstance) i.next();
			if (other != m) open.addAll(other.findCompatiblePorts(port));
		}
		return open;
	}

	public List getModulePorts(ModuleInstance m, ModulePort port) {
		return getOpenPorts(m, port);
	}

	/**
	 * Drops the wires that lead to modules no longer on the schematic.
	 */
	public void updateConnections() {
		for (Iterator i = placements.keySet().iterator(); i.hasNext();) {
			List ports = ((ModuleInstance) i.next()).getConnectedPorts();
			for (Iterator k = ports.iterator(); k.hasNext();) {
				ModulePort port = (ModulePort) k.next();
				if (!placements.containsKey(port.getPeerOwner())) port.disconnect();
			}
		}
		computeHash();
	}

	public void update() {
		updateConnections();
	}

	/**
	 * @return the module's position relative to the middle of the schematic
	 */
	public Coords getModulePosition(ModuleInstance m) {
		ModulePlacement place = getPlacement(m);
		if (place == null) return null;
		BoundingBox box = getExtents();
		return new CoordsDouble(place.getX() - middle(box.min.width, box.max.width),
				place.getY() - middle(box.min.height, box.max.height));
	}

	public int getModuleRotation(ModuleInstance m) {
		return getPlacement(m).getRotation();
	}

	/**
	 * Splits the schematic into its wired pieces.
	 * @return one SchematicPlacement per piece: a schematic of the piece and
	 * the offset of its middle from the middle of this schematic; the piece
	 * holding the given module comes first
	 */
	public List getModuleLinks(ModuleInstance module) {
		List pieces = new ArrayList();
		Set left = new HashSet(placements.keySet());
		List starts = new ArrayList();
		if (module != null && placements.containsKey(module)) starts.add(module);
		starts.addAll(placements.keySet());
		BoundingBox all = getExtents();
		for (Iterator i = starts.iterator(); i.hasNext();) {
			ModuleInstance start = (ModuleInstance) i.next();
			if (!left.remove(start)) continue;
			DesignSchematic piece = new DesignSchematic();
			piece.setTitle(getTitle());
			piece.setDescription(getDescription());
			LinkedList queue = new LinkedList();
			queue.add(start);
			while (!queue.isEmpty()) {
				ModuleInstance m = (ModuleInstance) queue.removeFirst();
				piece.placements.put(m, getPlacement(m));
				for (Iterator k = m.getConnectedInstances().iterator(); k.hasNext();) {
					Object peer = k.next();
					if (left.remove(peer)) queue.add(peer);
				}
			}
			BoundingBox box = piece.getExtents();
			Coords offset = new CoordsDouble(
					middle(box.min.width, box.max.width) - middle(all.min.width, all.max.width),
					middle(box.min.height, box.max.height) - middle(all.min.height, all.max.height));
			pieces.add(new SchematicPlacement(piece, offset));
		}
		return pieces;
	}

	public Schematic copy() throws Exception {
		DesignSchematic copy = new DesignSchematic();
		copy.setTitle(getTitle());
		copy.setDescription(getDescription());
		copy.getProperties().putAll(getProperties());
		copy.placements.putAll(placements);
		copy.settings.putAll(settings);
		return copy;
	}

	private static double middle(int min, int max) {
		return min + (max - min) / 2.0;
	}
}
