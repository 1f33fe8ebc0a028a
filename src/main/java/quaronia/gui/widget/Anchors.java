/*
 * Integer codes for the four anchor sides, LEFT 1 through TOP 4.
 */
package quaronia.gui.widget;

public interface Anchors {

  public static final int TOP = 4;
  public static final int RIGHT = 3;
  public static final int BOTTOM = 2;
  public static final int LEFT = 1;
}
