/*
 * Receives mouse and motion events for one WButton, updates that button's state or hover first,
 * then forwards each event to every listener in the matching set. Pressing sets state 2, releasing
 * sets 1, leaving sets 0, and dragging keeps 2 only while the pointer hits the button; clicks
 * leave state unchanged. Listeners live in HashSets, so a listener added twice is called once and
 * call order is unspecified. refresh empties and drops both sets, so it must be the last call:
 * afterwards the add and event methods would throw NullPointerException.
 */
package quaronia.gui.widget;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import quaronia.util.Refreshable;

/**
 * Forwards mouse events from a button to its listeners.
 */
public class MouseEventDispatcher implements MouseListener, MouseMotionListener, Refreshable {
  
  /**
   * Listeners for press, release, click, enter and exit; motion listeners are kept separately.
   */
  private Set mouseListeners;
  
  private Set motionListeners;
  
  private final WButton button;
  
  public MouseEventDispatcher(WButton button) {
    this.button = button;
    mouseListeners = new HashSet();
    motionListeners = new HashSet();
  }

  /**
   * Clears before nulling so the listeners are dropped even where the set object is still shared.
   */
  public void refresh() {
    if (mouseListeners != null) mouseListeners.clear();
    if (motionListeners != null) motionListeners.clear();
    mouseListeners = null;
    motionListeners = null;
  }
  
  public void addMouseListener(MouseListener listener) {
    mouseListeners.add(listener);
  }
  
  public void addMouseMotionListener(MouseMotionListener listener) {
    motionListeners.add(listener);
  }
  
  /**
   * Hover is updated even when no motion listener is registered; the size check only skips the
   * loop.
   */
  public void mouseMoved(MouseEvent e) {
    button.updateHover(e);
    if (motionListeners.size() == 0) return;
    Iterator iter = motionListeners.iterator();
    while (iter.hasNext()) {
      MouseMotionListener next = (MouseMotionListener)iter.next();
      next.mouseMoved(e);
    }
  }
  
  public void mouseDragged(MouseEvent e) {
    // keep state 2 only while the drag is over the button
    if (button.hitTest(e)) {
      if (button.getState() != 2) button.setState(2);
    }
    else if (button.getState() == 2) button.setState(0);
    if (motionListeners.size() == 0) return;
    Iterator iter = motionListeners.iterator();
    while (iter.hasNext()) {
      MouseMotionListener next = (MouseMotionListener)iter.next();
      next.mouseDragged(e);
    }
  }
  
  public void mouseEntered(MouseEvent e) {
    button.updateHover(e);
    if (mouseListeners.size() == 0) return;
    Iterator iter = mouseListeners.iterator();
    while (iter.hasNext()) {
      MouseListener next = (MouseListener)iter.next();
      next.mouseEntered(e);
    }
  }
  
  /**
   * Any exit resets the state to 0, including one during a press, before listeners are told.
   */
  public void mouseExited(MouseEvent e) {
    button.setState(0);
    if (mouseListeners.size() == 0) return;
    Iterator iter = mouseListeners.iterator();
    while (iter.hasNext()) {
      MouseListener next = (MouseListener)iter.next();
      next.mouseExited(e);
    }
  }
  
  public void mousePressed(MouseEvent e) {
    button.setState(2);
    if (mouseListeners.size() == 0) return;
    Iterator iter = mouseListeners.iterator();
    while (iter.hasNext()) {
      MouseListener next = (MouseListener)iter.next();
      next.mousePressed(e);
    }
  }
  
  /**
   * Release always sets state 1, whether or not the pointer is still over the button.
   */
  public void mouseReleased(MouseEvent e) {
    button.setState(1);
    if (mouseListeners.size() == 0) return;
    Iterator iter = mouseListeners.iterator();
    while (iter.hasNext()) {
      MouseListener next = (MouseListener)iter.next();
      next.mouseReleased(e);
    }
  }
  
  /**
   * Only forwards the click; the button's state was already set by press and release.
   */
  public void mouseClicked(MouseEvent e) {
    if (mouseListeners.size() == 0) return;
    Iterator iter = mouseListeners.iterator();
    while (iter.hasNext()) {
      MouseListener next = (MouseListener)iter.next();
      next.mouseClicked(e);
    }
  }
}
