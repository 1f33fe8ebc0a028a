/*
 * Orders module groups by description, then by level with higher levels first, then by name.
 * Identical or equal groups compare as zero.
 */
package quaronia.vehicle;

import quaronia.vehicle.module.ModuleGroup;

import java.util.Comparator;

public class ModuleGroupComparator implements Comparator {
	public int compare(Object first, Object second) {
		ModuleGroup group1 = (ModuleGroup) first;
		ModuleGroup group2 = (ModuleGroup) second;

		if (group1 == group2) {
			return 0;
		}

		if (group1.equals(group2)) {
			return 0;
		}

		if (group1.getDescription().equals(group2.getDescription())) {
			if (group1.getLevel() != group2.getLevel()) {
				// Example: levels 3 and 5 return 1, so the level-5 group sorts ahead.
				return group1.getLevel() < group2.getLevel() ? 1 : -1;
			}
			return group1.getName().compareTo(group2.getName());
		}

		return group1.getDescription().compareTo(group2.getDescription());
	}
}
