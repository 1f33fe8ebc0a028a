/*
 * Owns the application's JFrame and serves as one of its window listeners. Outside debug mode the
 * singleton is created on the first getInstance call. The constructor titles the frame, gives it
 * MainWindow2's icon, shows it and adds a WindowActivationListener. addKeyListener and
 * removeKeyListener track one key listener, so adding a new one first detaches the previous one.
 */
package quaronia.gui;

import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;

/**
 * The main window of the gui.
 * */
public class MainWindow extends WindowAdapter {
   
   private static MainWindow instance;
   static {
      instance = null;
   }
   
   public static MainWindow getInstance() {
      // In debug mode no instance is created here, so this returns whatever the field already
      // holds.
      if (GuiStyle.debugEnabled) {}
      else
      if (instance == null) createInstance();
      return instance;
   }
   
   private static void createInstance() {
      instance = new MainWindow();
   }
   
   private JFrame frame;
   private KeyListener keyListener;
   
   private MainWindow() {
      frame = new JFrame(decode(""));
      frame.setIconImage(MainWindow2.getIcon());
      frame.addWindowListener(this);
      // setBounds takes x, y, width and height: the native width and height become the position,
      // and the frame is 50 by 10 pixels.
      frame.setBounds(DisplayManager.getInstance().getNativeWidth(), DisplayManager.getInstance().getNativeHeight(), 50, 10);
      frame.setVisible(true);
      // The frame now has two window listeners: this object and the WindowActivationListener.
      frame.addWindowListener(new WindowActivationListener(this));
   }
   
   public JFrame getFrame() {
      return frame;
   }
      
   public synchronized void addKeyListener(KeyListener kl) {
   // Outside debug mode the previous listener is detached and the new one recorded, so only the
   // latest tracked listener stays attached; in debug mode listeners are only added and never
   // tracked.
   if (GuiStyle.debugEnabled) {}
   else {
      if (this.keyListener != null)
         frame.removeKeyListener(keyListener);
      this.keyListener = kl;
   }
      frame.addKeyListener(kl);
   }
   
   public synchronized void removeKeyListener(KeyListener kl) {
   // Outside debug mode, a listener that is not the tracked one is ignored.
   if (GuiStyle.debugEnabled) {}
   else
      if (this.keyListener != kl) return;
      frame.removeKeyListener(keyListener);
   }
   
    /** Reverses the string obfuscation with a repeating five-value XOR key. */
    private static String decode(final String s) {
        // Same scheme with this file's keys; for example, index 5 gives 5 % 5 = 0 and key 35.
        char[] myCHA2 = s.toCharArray();
 
        for (int i = 0; i < myCHA2.length; i++) {
            switch (i % 5) {
                case 0:
                    {
                        myCHA2[i] ^= (char)35;
                        break;
                    }
                case 1:
                    {
                        myCHA2[i] ^= (char)111;
                        break;
                    }
                case 2:
                    {
                        myCHA2[i] ^= (char)5;
                        break;
                    }
                case 3:
                    myCHA2[i] ^= (char)47;
                    break;
                default:
                    myCHA2[i] ^= (char)3;
                    break;
            }
        }
 
        return new String(myCHA2);
    }

}
