/*
 * Orders ModuleGroup2 entries by descending priority, then by ascending name.
 */
package quaronia.gui.shipyard;

import quaronia.vehicle.ModuleGroup2;

import java.util.Comparator;

public class VehicleComparator implements Comparator {
    private final SWirePanel wirePanel;

    public VehicleComparator(SWirePanel panel)
    {
        wirePanel = panel;
    }

    public int compare(Object o1, Object o2)
    {
        ModuleGroup2 m1 = (ModuleGroup2)o1;
        ModuleGroup2 m2 = (ModuleGroup2)o2;

        if (m1.getPriority() > m2.getPriority())
            return -1;

        if (m1.getPriority() < m2.getPriority())
            return 1;

        // Equal priority and equal name give 0, which the TreeSet in SWirePanel treats as a
        // duplicate.
        int result = m1.getName().compareTo(m2.getName());

        return result;
    }

    /**
     * Two comparators are equal only when they are the same instance.
     */
    public boolean equals(Object obj)
    {
        return this == obj;
    }
}
