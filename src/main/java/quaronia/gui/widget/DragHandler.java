/*
 * Holds the component being dragged and the pointer offset inside it, and moves that component on
 * each mouse event until endDrag or refresh clears both fields.
 */
package quaronia.gui.widget;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import quaronia.gui.GuiManager;
import quaronia.util.Refreshable;

public class DragHandler implements Refreshable {
   private JComponent target;
   private Point dragOffset;
   public DragHandler() {
   }

   public void beginDrag(JComponent component, Point offset) {
      this.target = component;
      this.dragOffset = offset;
   }

   public void endDrag() {
      this.target = null;
      this.dragOffset = null;
   }

   public boolean isDragging() {
      return null != this.target;
   }

   public Component getTarget() {
      return this.target;
   }

   public void drag(MouseEvent event) {
      if (null != this.target) {
         // The new location keeps the grab point under the pointer. An event at (150, 90) with
         // offset (10, 5) moves the target to (140, 85). beginDrag must have supplied a non-null
         // offset.
         int x = event.getX() - this.dragOffset.x;
         int y = event.getY() - this.dragOffset.y;
         this.target.setLocation(x, y);
         GuiManager.disposeOnEdt();
      }

   }

   public void refresh() {
      this.target = null;
      this.dragOffset = null;
   }
}
