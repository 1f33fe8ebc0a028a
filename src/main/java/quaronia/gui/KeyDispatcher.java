/*
 * Routes key events to a single KeyListener that callers can replace. The eagerly built instance
 * registers itself in its constructor. It registers as a key listener on MainWindow and
 * MainWindow2, or, when a system property matches a given value, as an application-wide AWT
 * listener for key events. Events from either source go through the synchronized keyPressed,
 * keyReleased and keyTyped methods. These forward to the current listener, or drop the event when
 * none is set.
 */
package quaronia.gui;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** 
 * Takes the key events and hands them off to the displayed sections of the GUI.
 * */
public class KeyDispatcher extends KeyAdapter implements AWTEventListener {
   
   /**
    * Built when the class loads, so the constructor's registration runs on first use of
    * KeyDispatcher.
    */
   private static KeyDispatcher instance;
   static {
      instance = new KeyDispatcher();
   }
   
   public static KeyDispatcher getInstance() {
      return instance;
   }
   
   private KeyListener listener;
   
   /** ctor */
   private KeyDispatcher() {
      // In debug mode both checks are skipped, and only MainWindow2 receives this dispatcher.
      if (GuiStyle.debugEnabled) {}
      else
      if (! decode("").equalsIgnoreCase(System.getProperties().getProperty(decode("")))) {
         // Reached when the property differs from the expected value, ignoring case; a missing
         // property also lands here, because equalsIgnoreCase(null) is false.
         MainWindow.getInstance().addKeyListener(this);
      }
      else {
         // Removing first stops a repeated registration from delivering each key event twice; the
         // return then skips the MainWindow2 registration below.
         Toolkit.getDefaultToolkit().removeAWTEventListener(this);
         Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
         return;
      }
      MainWindow2.getInstance().setKeyListener(this);
   }
   
   /**
    * Only one listener is held; setting a new one replaces the old one.
    */
   public synchronized void setListener(KeyListener l) {
      this.listener = l;
   }
   
   public synchronized void removeListener(KeyListener l) {
      // Clears only when the given listener is the current one, so a caller holding an old
      // listener cannot remove a newer one.
      if (l == listener) { listener = null; }
   }
   
   /**
    * Called by the Toolkit for events matching KEY_EVENT_MASK; each event is sorted by its ID into
    * one of the three KeyListener methods.
    */
   public synchronized void eventDispatched(final AWTEvent e) {
      if (e instanceof KeyEvent) {
         KeyEvent ke = (KeyEvent)e;
         if (ke.getID() == KeyEvent.KEY_PRESSED) {
            keyPressed(ke);
         }
         if (ke.getID() == KeyEvent.KEY_RELEASED) {
            keyReleased(ke);
         }
         if (ke.getID() == KeyEvent.KEY_TYPED) {
            keyTyped(ke);
         }
      }
   }

   public synchronized void keyPressed(final KeyEvent ke) {
      // Events that arrive while no listener is set are dropped.
      if (listener == null) return;
      listener.keyPressed(ke);
   }
   
   public synchronized void keyReleased(final KeyEvent ke) {
      if (listener == null) return;
      listener.keyReleased(ke);
   }
   
   public synchronized void keyTyped(final KeyEvent ke) {
      if (listener == null) return;
      listener.keyTyped(ke);
   }
   
    /** Reverses the string obfuscation with a repeating five-value XOR key. */
    private static String decode(final String s) {
        // Same scheme with this file's keys; for example, index 9 gives 9 % 5 = 4, which falls to
        // the default key 63.
        char[] myCHA2 = s.toCharArray();
 
        for (int i = 0; i < myCHA2.length; i++) {
            switch (i % 5) {
                case 0:
                    {
                        myCHA2[i] ^= (char)65;
                        break;
                    }
                case 1:
                    {
                        myCHA2[i] ^= (char)49;
                        break;
                    }
                case 2:
                    {
                        myCHA2[i] ^= (char)41;
                        break;
                    }
                case 3:
                    myCHA2[i] ^= (char)5;
                    break;
                default:
                    myCHA2[i] ^= (char)63;
                    break;
            }
        }
 
        return new String(myCHA2);
    }

}
