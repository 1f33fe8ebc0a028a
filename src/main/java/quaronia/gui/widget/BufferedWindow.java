/*
 * A top-level AWT window, owned by the main application frame, that draws its single Swing content
 * component itself through a two-buffer BufferStrategy rather than through AWT painting. paint,
 * update and repaint do nothing and repaint events are always ignored, so the window only changes
 * when showBuffer or pack2 is called. Resizing through setBounds stretches the content to the
 * window and marks the buffer stale. The next showBuffer then creates a fresh strategy, notifies
 * the content and paints it into the back buffer before flipping it to the screen.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferStrategy;

import javax.swing.JComponent;

import quaronia.gui.GuiStyle;
import quaronia.gui.MainWindow;
import quaronia.misc.TextConstantsExtra;

public class BufferedWindow extends Window implements WidgetHost, TextConstantsExtra {
   private JComponent content;
   /**
    * False until renderToBuffer has built a buffer strategy for the current size; resetBuffer
    * clears it so the next showBuffer builds a new one.
    */
   private boolean buffered = false;
   public BufferedWindow() {
      // The owner frame comes from MainWindow, so that instance must exist before any
      // BufferedWindow is constructed.
      super(MainWindow.getInstance().getFrame());
      WidgetTracker.registerComponent(this);
      // This goes through the override below, which forces true whatever the argument.
      setIgnoreRepaint(true);
   }

   public void clearScreen() {
      Graphics graphics = this.getGraphics();
      graphics.setColor(Color.black);
      graphics.clearRect(0, 0, this.getWidth(), this.getHeight());
   }

   public void resetBuffer() {
      int flag = WLayeredPane.guardFlag;
      this.buffered = false;
      // Content that implements VisibilityListener hears onShow when the buffer is dropped here,
      // and onHide when renderToBuffer rebuilds it.
      if (flag == 0 && this.content instanceof VisibilityListener) {
         ((VisibilityListener)this.content).onShow();
      }

      Graphics2D graphics = (Graphics2D)this.getGraphics();
      // With the normal zero flag the outline is drawn only when getGraphics returned a graphics
      // context.
      if (flag != 0 || graphics != null) {
         if (flag == 0) {
            graphics.setColor(Color.black);
         }

         // Adding one to the width and height puts the right and bottom edges outside the window,
         // so only the top and left edges of this outline land inside it.
         graphics.drawRect(0, 0, this.getWidth() + 1, this.getHeight() + 1);
      }
   }

   public void setIgnoreRepaint(boolean ignore) {
      // The argument is ignored, so repaint events stay disabled and all drawing goes through
      // showBuffer.
      super.setIgnoreRepaint(true);
   }

   /**
    * Zero offsets match setContent and setBounds, which place the content at the window's origin.
    */
   public int getContentOffsetX() {
      return 0;
   }

   public int getContentOffsetY() {
      return 0;
   }

   public void centerOnScreen() {
   }

   public Component getComponent() {
      return this;
   }

   public void setContent(JComponent component) {
      this.content = component;
      // With the normal zero flag a null content is stored without being sized, and a non-null one
      // is sized to the whole window at once.
      if (WLayeredPane.guardFlag != 0 || this.content != null) {
         this.content.setBounds(0, 0, this.getWidth(), this.getHeight());
      }
   }

   public JComponent getContent() {
      return this.content;
   }

   public void setWindowBounds(int x, int y, int width, int height) {
      this.setBounds(x, y, width, height);
   }

   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      // The content keeps filling the window, and resetting the buffer afterwards makes the next
      // showBuffer recreate the strategy at the new size.
      if (WLayeredPane.guardFlag == 0 && this.content != null) {
         this.content.setBounds(0, 0, width, height);
      }

      this.resetBuffer();
   }

   /**
    * This only displays the current content; no layout or sizing is done here.
    */
   public void pack2() {
      this.showBuffer();
   }

   public void update(Graphics graphics) {
   }

   /**
    * Left empty, so AWT paint requests draw nothing and the image comes only from showBuffer.
    */
   public void paint(Graphics graphics) {
   }

   public void repaint() {
   }

   /**
    * Because the method is synchronized and checks buffered inside, only one of several concurrent
    * callers creates the strategy for a stale buffer.
    */
   private synchronized void renderToBuffer() {
      int flag = WLayeredPane.guardFlag;
      if (flag != 0 || !this.buffered) {
         if (flag == 0) {
            // With two buffers, drawing goes to the back buffer and strategy.show() in showBuffer
            // flips it onto the screen.
            this.createBufferStrategy(2);
         }

         Graphics2D graphics = (Graphics2D)this.getBufferStrategy().getDrawGraphics();
         graphics.setRenderingHints(GuiStyle.SPEED_HINTS);
         graphics.setColor(Color.black);
         graphics.drawRect(0, 0, this.getWidth() + 1, this.getHeight() + 1);
         if (flag == 0 && this.content instanceof VisibilityListener) {
            ((VisibilityListener)this.content).onHide();
         }

         this.buffered = true;
      }
   }

   public void showBuffer() {
      int flag = WLayeredPane.guardFlag;
      // A stale or never-built buffer is rebuilt first, since getBufferStrategy below must not
      // return null.
      if (flag == 0 && !this.buffered) {
         this.renderToBuffer();
      }

      BufferStrategy strategy = this.getBufferStrategy();
      Graphics2D graphics = (Graphics2D)strategy.getDrawGraphics();
      graphics.setRenderingHints(GuiStyle.SPEED_HINTS);
      if (flag == 0) {
         if (this.content != null) {
            // The content paints straight into the back buffer; it was sized to the window in
            // setContent or setBounds.
            this.content.paint(graphics);
            if (flag != 0) {
               graphics.setColor(Color.black);
               graphics.drawRect(0, 0, this.getWidth() + 1, this.getHeight() + 1);
            }
         } else {
            // Without content only the black outline is drawn.
            graphics.setColor(Color.black);
            graphics.drawRect(0, 0, this.getWidth() + 1, this.getHeight() + 1);
         }
      } else {
         graphics.drawRect(0, 0, this.getWidth() + 1, this.getHeight() + 1);
      }

      // Redraw when the back buffer was lost while drawing.
      if (flag == 0 && strategy.contentsLost()) {
         // This recurses until one pass finishes without the back buffer losing its contents, and
         // returns so that show is called just once, for that final pass.
         System.err.println(decodeString(""));
         this.showBuffer();
         return;
      }

      strategy.show();
   }

   public void disposeWindow() {
      // The content reference is dropped before the window's native resources are released.
      this.content = null;
      this.dispose();
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      boolean checkEnd = length != 1;

      while(true) {
         if (checkEnd) {
            if (index >= length) {
               return new String(chars);
            }

            checkEnd = false;
            continue;
         }

         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            int key;
            switch(index % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 125;
               break;
            case 2:
               key = 122;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 88;
            }

            // Each character is XORed with a key picked by its index modulo 5, so passing the
            // result through again restores the input.
            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               checkEnd = true;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }
}
