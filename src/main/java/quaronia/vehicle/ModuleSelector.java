package quaronia.vehicle;

import java.util.SortedSet;

/**
 * Strategy for handing an amount to a sorted set of modules.
 *
 */
public abstract class ModuleSelector {
	public abstract void select(SortedSet modules, int amount);
}
