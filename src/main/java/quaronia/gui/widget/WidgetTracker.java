/*
 * Keeps one lazily created registry, a WeakHashMap storing each registered widget or component as
 * both key and value. Static helpers route to that instance, and registering a component also
 * calls setIgnoreRepaint(true) on it.
 */
package quaronia.gui.widget;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks registered widgets and components.
 */
public class WidgetTracker {
  
  private static WidgetTracker instance;
  
  private Map registry = new WeakHashMap();
  
  /**
   * Lazy initializer.
   *
   */
  public static WidgetTracker getInstance() {
    // Created on first call; later calls return the same instance.
    if (instance == null) instance = new WidgetTracker();
    return instance;
  }
  
  /**
   * Static interface.
   *
   */
  public static void registerWidget(EventPaintable widget) {
    getInstance().addWidget(widget);
  }
  
  public static void registerComponent(Component c) {
    getInstance().ignoreRepaintFor(c);
  }

  public static void isRegistered(EventPaintable widget) {
    getInstance().containsWidget(widget);
  }
  
  /**
   * Protected constructor.
   *
   */
  protected WidgetTracker() {
    super();
  }
  
  /**
   * Registers a widget.
   * 
   */
  public void addWidget(EventPaintable widget) {
    putEntry(widget);
  }
  
  /**
   * Disables repainting of the component and registers it.
   * 
   */
  public void ignoreRepaintFor(Component c) {
    c.setIgnoreRepaint(true);
    putEntry(c);
  }
  
  /**
   * Putting an object already present replaces its entry, so duplicates leave one entry.
   */
  protected void putEntry(Object obj) {
    registry.put(obj, obj);
  }
  
  public boolean containsWidget(EventPaintable widget) {
    return registry.containsKey(widget);
  }
}
