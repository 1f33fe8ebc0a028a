package quaronia.entity;

import quaronia.vehicle.module.PowerPlant;

import java.util.Comparator;

/**
 * Comparator ordering power plants by descending energy cost, then by
 * ascending slot.
 */
public class PowerPlantComparator
    implements Comparator {

  /**
   * Compare two power plants. The order is by descending energy cost, then
   * by ascending slot.
   */
  public int compare(Object o1, Object o2) {
    PowerPlant p1 = (PowerPlant) o1;
    PowerPlant p2 = (PowerPlant) o2;
    // Higher energy cost sorts first; only equal costs fall through to the slot comparison.
    if (p1.getEnergyCost() > p2.getEnergyCost()) {
      return -1;
    } else if (p1.getEnergyCost() < p2.getEnergyCost()) {
      return 1;
    } else if (p1.getSlot() < p2.getSlot()) {
      return -1;
    } else if (p1.getSlot() > p2.getSlot()) {
      return 1;
    } else {
      // Zero only when cost and slot both match.
      return 0;
    }
  }

  /**
   * Return whether the given object is this object.
   */
  public boolean equals(Object o) { return (o == this); }
}
