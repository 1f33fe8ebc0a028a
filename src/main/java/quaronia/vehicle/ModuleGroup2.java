/*
 * Holds a named, keyed set of module instances together with a display label, an optional group
 * string and a numeric priority. The modules live in a HashSet, so adding one twice keeps a single
 * entry and iteration order is unspecified. Name and label can change after construction, while
 * key, group and priority stay fixed.
 */
package quaronia.vehicle;

import quaronia.vehicle.module.ModuleInstance;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A ModuleGroup groups ModuleInstances into a logical group.
 *
 */
public class ModuleGroup2 {
	public static final String EMPTY_LABEL = "";
	public static final String EMPTY_TITLE = "";

	/**
	 * Levels run from 10 at the top down to 7, with 1 as the default that the two-argument
	 * constructor uses.
	 */
	public static final int PRIORITY_TOP = 10;
	public static final int PRIORITY_HIGH = 9;
	public static final int PRIORITY_MID = 8;
	public static final int PRIORITY_LOW = 7;
	public static final int PRIORITY_DEFAULT = 1;

	private String group;
	private String name;
	private String label;
	private String key;
	private int priority;
	private Set modules;

	public ModuleGroup2(String name, String key) {
		// Label and group start as null here, so callers of getLabel and getGroup must allow for
		// null.
		this(name, null, key, null, PRIORITY_DEFAULT);
	}

	public ModuleGroup2(String name, String label, String key, String group, int priority) {
		this.name = name;
		this.label = label;
		this.key = key;
		this.group = group;
		this.priority = priority;
		this.modules = new HashSet();
	}

	public void addModule(ModuleInstance module) {
		this.modules.add(module);
	}

	public void removeModule(ModuleInstance module) {
		this.modules.remove(module);
	}

	public boolean containsModule(ModuleInstance module) {
		return this.modules.contains(module);
	}

	/**
	 * The iterator walks the live set, so its remove() changes the group, and adding modules
	 * mid-iteration makes it throw ConcurrentModificationException.
	 */
	public Iterator moduleIterator() {
		return this.modules.iterator();
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public String getGroup() {
		return this.group;
	}

	public int getPriority() {
		return this.priority;
	}

	public String getKey() {
		return this.key;
	}
}
