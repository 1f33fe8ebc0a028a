/*
 * Comparator that orders modules by capacity, largest first, then by name alphabetically, then by
 * slot, smallest first. When Entity.debugMode is set, a shorter comparison runs instead.
 */
package quaronia.entity;

import quaronia.vehicle.module.Module;

import java.util.Comparator;

/**
 * Orders modules by descending capacity, then by name, then by slot.
 */
public class ModuleOrder implements Comparator {
    public int compare(Object o1, Object o2) {
        Module m1;
        Module m2;

        m1 = (Module) o1;
        m2 = (Module) o2;

        if (!Entity.debugMode) {
            // A higher capacity sorts earlier: capacities 5 and 3 give -1 on the next check, so
            // the module with 5 comes first.
            if (m1.getCapacity() < m2.getCapacity()) {
                return 1;
            }

            if (m1.getCapacity() > m2.getCapacity()) {
                return -1;
            }

            if (!m1.getName().equals(m2.getName())) {
                return m1.getName().compareTo(m2.getName());
            }

            // Reached only when capacity and name are equal, so only matching capacity, name and
            // slot yield 0.
            if (m1.getSlot() > m2.getSlot()) {
                return 1;
            }

            if (m1.getSlot() < m2.getSlot()) {
                return -1;
            }

            return 0;
        }

        if (m1.getCapacity() > m2.getCapacity()) {
            return -1;
        }

        int sameName = m1.getName().equals(m2.getName()) ? 1 : 0;

        if (sameName < m2.getSlot()) {
            return -1;
        }

        return 0;
    }

    /**
     * Equality is identity, so two separate ModuleOrder instances are never equal.
     */
    public boolean equals(Object other) {
        return (other == this);
    }
}
