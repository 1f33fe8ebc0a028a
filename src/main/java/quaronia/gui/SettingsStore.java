/*
 * Holds application settings in a Properties object. The store loads it from one file when it is
 * constructed and writes it back to the same file on save. Outside debug mode, getSettings creates
 * the shared store on first use. It returns the store's live Properties, so changes callers make
 * are what saveSettings later writes. Read and write errors are printed and never propagate.
 */
package quaronia.gui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Uses the Properties class to hold a file-based 'database'
 * of settings.
 * */
public class SettingsStore {
   
   public static final String FILE_PATH = "";
   
   private static SettingsStore instance;
   
   static {
      instance = null;
   }
   
   /**
    * In debug mode no store is created here, so the field must already hold one.
    */
   public static Properties getSettings() {
      if (GuiStyle.debugEnabled) {}
      else
      if (instance == null) {
         instance = new SettingsStore();
      }
      return instance.getProperties();
   }
   
   /**
    * Retrieves the current properties set from this store.
    * */
   public Properties getProperties() {
      return props;
   }
   
   private Properties props;
   
   public SettingsStore() {
      loadFile();
   }
   
   /**
    * Uses the shared instance, which exists only after getSettings has created it.
    */
   public static void saveSettings() {
      instance.save();
   }
    
   public void save() {
      writeFile();
   }
   
   /** Load from file */
   private void loadFile() {
      // A fresh Properties is made first, so a missing file or a failed read leaves an empty or
      // partly filled set rather than null.
      props = new Properties();
      try {
         File file = new File(decode(""));
         // A missing file is not an error; the store simply starts empty.
         if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            props.load(bis);
         }
      }
      catch (final Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /** write out the file */
   private void writeFile() {
      try {
         File file = new File(decode(""));
         // FileOutputStream replaces the whole file, so keys removed from props also disappear
         // from disk.
         FileOutputStream fos = new FileOutputStream(file);
         BufferedOutputStream bos = new BufferedOutputStream(fos);
         // The second argument is the header comment that Properties.store writes above the
         // entries.
         props.store(bos, decode(""));
         bos.flush();
         bos.close();
      }
      catch (final Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /** Reverses the string obfuscation with a repeating five-value XOR key. */
   private static String decode(final String s) {
        // Same scheme with this file's keys; for example, index 3 gives 3 % 5 = 3 and key 79.
        char[] myCHA2 = s.toCharArray();
 
        for (int i = 0; i < myCHA2.length; i++) {
            switch (i % 5) {
                case 0:
                    {
                        myCHA2[i] ^= (char)22;
                        break;
                    }
                case 1:
                    {
                        myCHA2[i] ^= (char)102;
                        break;
                    }
                case 2:
                    {
                        myCHA2[i] ^= (char)65;
                        break;
                    }
                case 3:
                    myCHA2[i] ^= (char)79;
                    break;
                default:
                    myCHA2[i] ^= (char)46;
                    break;
            }
        }
 
        return new String(myCHA2);
    }

}
