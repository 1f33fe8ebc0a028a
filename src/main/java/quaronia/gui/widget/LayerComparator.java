/*
 * Orders components by the layer the given WLayeredPane reports for each, lower layers first.
 */
package quaronia.gui.widget;

import java.awt.Component;
import java.util.Comparator;

public class LayerComparator implements Comparator {
  
  private final WLayeredPane pane;
  
  public LayerComparator(WLayeredPane pane) {
    this.pane = pane;
  }
  
  public int compare(Object o1, Object o2) {
    Component c1 = (Component)o1;
    Component c2 = (Component)o2;
    if (c1 == c2) return 0;
    final int in1 = pane.getLayer(c1);
    final int in2 = pane.getLayer(c2);
    if (in1 < in2) return -1;
    if (in1 > in2) return 1;
    // Equal layers fall back to comparing toString() text, so distinct components rarely tie.
    return (c1.toString().compareTo(c2.toString()));
  }
  
  public boolean equals(Object o) {
    return o == this;
  }
}
