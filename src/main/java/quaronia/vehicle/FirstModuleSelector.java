/*
 * Gives the whole amount to the first module of a sorted set, ordered by that set's comparator,
 * through one shared instance.
 */
package quaronia.vehicle;

import quaronia.vehicle.module.Module;

import java.util.SortedSet;

public class FirstModuleSelector extends ModuleSelector {
	private static final FirstModuleSelector INSTANCE = new FirstModuleSelector();

	public static ModuleSelector getInstance() {
		return INSTANCE;
	}

	public void select(SortedSet modules, int amount) {
		// Empty sets are skipped, since first() would throw NoSuchElementException.
		if (modules.isEmpty())
			return;

		Module module = (Module) modules.first();
		module.addEnergy(amount);
	}
}
