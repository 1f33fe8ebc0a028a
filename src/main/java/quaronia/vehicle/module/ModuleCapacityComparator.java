/*
 * Orders Module objects by getCapacity ascending, returning 0 on ties; non-Module arguments fail
 * the cast with ClassCastException.
 */
package quaronia.vehicle.module;

import java.util.Comparator;

public class ModuleCapacityComparator implements Comparator {

	public int compare(Object module1, Object module2) {
		Module mod1 = (Module)module1;
		Module mod2 = (Module)module2;
		if(mod1.getCapacity() < mod2.getCapacity())
			return -1;
		else if(mod1.getCapacity() > mod2.getCapacity())
			return 1;
		return 0;
	}
	
}
