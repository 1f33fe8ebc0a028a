package quaronia.vehicle;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.Refreshable;
import quaronia.vehicle.module.ModuleInstance;
import quaronia.vehicle.module.ModulePlacement;
import quaronia.vehicle.module.ModulePort;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;

/**
 * A schematic is a collection of {@link quaronia.vehicle.module.ModuleInstance Module instance}
 * objects, their placements and their connected ports. It can be written out as XML.
 */
public abstract class Schematic extends ResourceBase implements Refreshable {
	public static final String CLASS_NAME = classForName(decrypt("")).getName();
	private String title;
	private VehicleStatusListener listener;
	private Size2i center;
	private Map properties;
	private String description = CLASS_NAME;
	private int hashCache;

	public Schematic() {
		title = decrypt("");
		properties = new HashMap();
	}

	public abstract int getWidth();
	public abstract int getHeight();
	public abstract boolean isValid();
	public abstract boolean areArchetypesLoaded() throws Exception;
	public abstract boolean hasNoModules() throws Exception;
	public abstract Set getModuleSet() throws Exception;
	public abstract boolean isBuildable();
	public abstract boolean isComplete();
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean isLoaded() {
		return false;
	}

	public abstract List getModuleLinks(ModuleInstance module);

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Adds a property.
	 * If a property already exists by the same name, the new one
	 * is ignored.
	 */
	public void addProperty(String name, String key) {
		addProperty(new ModuleGroup2(name, key));
	}

	public void addProperty(String name, String label, String key) {
		ModuleGroup2 group = new ModuleGroup2(name, key);
		group.setLabel(label);
		addProperty(group);
	}

	public void addProperty(ModuleGroup2 group) {
		if (!properties.containsKey(group.getName()))
			properties.put(group.getName(), group);
	}

	public ModuleGroup2 getProperty(String name) {
		return (ModuleGroup2) properties.get(name);
	}

	public Map getProperties() {
		return properties;
	}

	public Map takeProperties() {
		Map oldMap = properties;
		properties = new HashMap();
		return oldMap;
	}

	/**
	 * Retrieves the center point of the Schematic.
	 * The center is computed and cached on first use.
	 * @return the center point.
	 */
	public Coords getCenter() {
		if (this.center == null) centerModules();
		return new CoordsDouble(center.width, center.height);
	}

	public void setListener(VehicleStatusListener listener) {
		this.listener = listener;
	}

	public void notifyStatus(VehicleStatus status) {
		getPlacement((ModuleInstance) status.getObserver());
		if (listener == null) return;
		listener.onStatus(status);
	}

	public abstract Coords getModulePosition(ModuleInstance m);
	public abstract int getModuleRotation(ModuleInstance m);
	public abstract Set getModules();

	public abstract List getModulePorts(ModuleInstance m, ModulePort p);

	protected abstract ModulePlacement getPlacement(ModuleInstance module);

	protected abstract void setPlacement(ModuleInstance m, ModulePlacement item) throws ModuleAttachException;

	/**
	 * Searches for the extremal placement coordinates of the
	 * schematic's modules.
	 * @return the bounding box, or an empty box if the Schematic has no modules.
	 */
	public BoundingBox getExtents() {
		Size2i min = new Size2i();
		Size2i max = new Size2i();
		ModuleInstance item;
		Iterator i = getModules().iterator();
		if (i.hasNext()) {
			item = (ModuleInstance) i.next();
			ModulePlacement place = getPlacement(item);
			min.width = place.getX();
			min.height = place.getY();
			max.width = place.getX();
			max.height = place.getY();
			while (i.hasNext()) {
				item = (ModuleInstance) i.next();
				place = getPlacement(item);
				if (place.getX() < min.width) {
					min.width = (place).getX();
				}
				else if (place.getX() > max.width)
					max.width = (place).getX();
				if (place.getY() < min.height)
					min.height = (place).getY();
				else if (place.getY() > max.height)
					max.height = (place).getY();
			}
			BoundingBox box = new BoundingBox();
			box.min = min;
			box.max = max;
			return box;
		} else {
			return new BoundingBox();
		}
	}

	private void updateCenter(BoundingBox box) {
		center = new Size2i();
		if (box.min == null) return;
		center.width = box.min.width + (box.max.width - box.min.width) / 2;
		center.height = box.min.height + (box.max.height - box.min.height) / 2;
	}

	/**
	 * Shifts the first module by the offset that moves the center
	 * of the schematic to (0, 0) and refreshes the cached center point.
	 * @return the negated horizontal offset and the vertical offset.
	 */
	public synchronized Coords centerModules() {
		BoundingBox e = getExtents();
		Size2i min = e.min;
		Size2i max = e.max;

		//Update the cached center point.
		updateCenter(e);
		//The vector that moves a module onto the center
		Size2i offset = new Size2i();
		offset.width = -center.width;
		offset.height = -center.height;

		Iterator i = getModules().iterator();
		if (i.hasNext()) {
			try {
				ModuleInstance item = (ModuleInstance) i.next();
				ModulePlacement place = getPlacement(item);
				ModulePlacement newPlace = new ModulePlacement(item, place.getX() + offset.width, place.getY() + offset.height, place.getRotation());
				setPlacement(item, newPlace);
			} catch (ModuleAttachException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		updateCenter(getExtents());

		return new CoordsDouble(-offset.width, offset.height);
	}

	/**
	 * Returns a value calculated from the archetype names and the
	 * placements of the modules. It is computed once and cached.
	 */
	public synchronized int hashCode() {
		if (hashCache == 0) computeHash();
		return hashCache;
	}

	protected synchronized void computeHash() {
		hashCache = 0;
		Iterator k = getModules().iterator();
		while (k.hasNext()) {
			ModuleInstance m = (ModuleInstance) k.next();
			hashCache ^= m.getArchetype().getName().hashCode();
			hashCache ^= getPlacement(m).hashValue();
		}
	}

	public void printPlacements() {
		Iterator i = getModules().iterator();
		while (i.hasNext()) {
			ModulePlacement place = getPlacement((ModuleInstance) i.next());
			System.out.println(place.getX() + decrypt("") + place.getY());
		}
	}

	public void refresh() {
		title = null;
		listener = null;
		center = null;
		if (properties != null) properties.clear();
		properties = null;
	}

	public String toXml() {
		return XmlUtils.documentToString(new SchematicBuilder().createDoc(this));
	}

	public abstract Schematic copy() throws Exception;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// Decodes an obfuscated string constant.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
