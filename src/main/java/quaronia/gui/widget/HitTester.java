/*
 * Contract for testing whether the point x, y lies inside the implementing object.
 */
package quaronia.gui.widget;

public interface HitTester {
   boolean contains(int x, int y);
}
