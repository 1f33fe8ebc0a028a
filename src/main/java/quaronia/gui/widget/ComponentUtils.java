package quaronia.gui.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import quaronia.util.Refreshable;

public class ComponentUtils {
  
  /**
   * Checks if the component is a button.
   *
   */
  public static boolean isButton(Component component) {
    return (component instanceof WButton);
  }
  
  /**
   * Checks whether the event position hits the component.
   * 
   */
  public static boolean isHit(Component component, MouseEvent e) {
    return isHit(component, e.getX(), e.getY());
  }
  
  /**
   * Checks whether the given position hits the component.
   * 
   */
  public static boolean isHit(Component component, int x, int y) {
    if (component instanceof WLayeredPane) {
      if (!((WLayeredPane)component).isInteractive()) return false;
    }
    if (component instanceof HitTester) {
      return ((HitTester)component).contains(x, y);
    }
    return true;
  }
  
  /**
   * Traverses the given browsable and returns the first component with the
   * given label.
   *
   */
  public static Component findByLabel(Container browsable, String label) {
    Component[] components = browsable.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof TextProvider) {
        TextProvider provider = (TextProvider)components[i];
        if (label.equals(provider.getLabel())) return components[i];
      }
    }
    return null;
  }
  
  /**
   * Translate from the given coordinates (relative to the local component)
   * to coordinates relative to the root container.
   *
   */
  public static Point toRootPoint(Component component, int x, int y) {
    Component current = component;
    while (current != null) {
      if (current.getParent() == null) break;
      x += current.getX();
      y += current.getY();
      current = current.getParent();
    }
    return new Point(x, y);
  }
  
  /**
   * Traverse through the hierarchy and find the registry drag listener.
   *
   */
  public static DragListener findDragListener(JComponent component) {
    Component current = component.getParent();
    while (current != null) {
      if (current instanceof DragListener) return (DragListener)current;
      current = current.getParent();
    }
    return null;
  }
  
  /**
   * Recursively calls refresh() on all refreshable components,
   * removes them from their parents and clears their mouse listeners.
   *
   */
  public static void disposeTree(Container container) {
    if (container == null) return;
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof Container) disposeTree((Container)children[i]);
      if (children[i] instanceof Refreshable) {
        try {
          ((Refreshable)children[i]).refresh();
          container.remove(children[i]);
          clearMouseListeners(children[i]);
        } 
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }    
    if (container instanceof Refreshable) {
      try {
        ((Refreshable)container).refresh();
      } 
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Removes all mouse and mouse motion listeners from the component.
   *
   */
  public static void clearMouseListeners(Component component) {
    MouseListener[] listeners = component.getMouseListeners();
    for (int i = 0; i < listeners.length; i++) {
      component.removeMouseListener(listeners[i]);
    }
    MouseMotionListener[] motionListeners = component.getMouseMotionListeners();
    for (int i = 0; i < motionListeners.length; i++) {
      component.removeMouseMotionListener(motionListeners[i]);
    }
  }
  
  /**
   * Lays out the given container.
   *
   */
  public static void applyLayout(Container container) {
    container.doLayout();
  }
  
  /**
   * Invokes VisibilityListener for component and all its parents.
   *
   */
  public static void showAncestors(Component component) {
    if (component instanceof VisibilityListener) {
      ((VisibilityListener)component).onShow();
    }
    Container parent = component.getParent();
    if (parent == null) return;
    showAncestors(component.getParent());
  }

}
