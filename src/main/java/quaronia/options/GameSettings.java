package quaronia.options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import obrolia.resource.ResourceBase;

/**
 * Singleton to handle loading, saving, and settings.
 */
public class GameSettings {
   public static final String SETTING_A = "";
   public static final String SETTING_B = "";
   public static final String SETTING_C = "";
   public static final String SETTING_D = "";
   public static final String SETTING_E = "";
   public static final String SETTING_F = "";
   public static final String SETTING_G = "";
   public static final String SETTING_H = "";
   public static final String SETTING_I = "";
   public static final String SETTING_J = "";
   public static final String SETTING_K = "";
   public static final String SETTING_L = "";
   public static final String SETTING_M = "";
   public static final String SETTING_N = "";

   private static GameSettings instance = new GameSettings();
   
   private Properties properties;

   public static boolean enabled = false;
   
   /**  
    * Singleton method
    * @return instance
    */
   public static GameSettings getInstance() {
      return instance;
   }

   /**
    * Initialize
    */
   private GameSettings() {
      properties = new Properties();
      load();
   }

   /**
    * Override properties instead of loading from file
    * @param properties
    */
   public GameSettings(Properties properties) {
      this.properties = properties;
   }
   
   public void applyDefaults() {
      final boolean saved=enabled;
      
      /* Load defaults */
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
   
      // Flip the shared resource flag when this flag was set
      if (saved)
         ResourceBase.enabled=!ResourceBase.enabled;
   }
   
   public void applyOverrides() {
      final boolean saved=enabled;
      
      /* Load defaults */
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
      properties.setProperty(xorWithKey(""), xorWithKey(""));
   
      // Flip this flag when the shared resource flag is set
      if (ResourceBase.enabled)
         enabled=!saved;
   }
   
   /**
    * Load from disk
    */
   public void load() {
      properties = new Properties();
      try {
         File file = new File(xorWithKey(""));
         if (file.exists()) {
            FileInputStream is = new FileInputStream(file);
            properties.load(is);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Saves current settings to disk.
    */
   public void save() {
      try {
         setSetting(xorWithKey(""),
         GameSettings.getInstance().getSetting(xorWithKey(""), xorWithKey(""))
         );
         
         File file = new File(xorWithKey(""));
         FileOutputStream os = new FileOutputStream(file);
         properties.store(os, xorWithKey(""));
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Gets the configuration values.
    * @return The properties for this configuration.
    */
   public Properties getProperties() {
      return properties;
   }

   /**
    * Get a setting.
    * @param key
    * @param defVal
    * @return The setting.
    */
   public String getSetting(String key, String defVal) {
      return getInstance().getProperties().getProperty(key, defVal);
   }

   /**
    * Set a setting.
    * @param key
    * @param value
    */
   public void setSetting(String key, String value) {
      getInstance().getProperties().setProperty(key, value);
   }
   
   public boolean isSoundEnabled() {
      return xorWithKey("").equals(properties.getProperty(xorWithKey(""), xorWithKey("")));
   }
   
   public boolean isMusicEnabled() {
      return xorWithKey("").equals(properties.getProperty(xorWithKey(""), xorWithKey("")));
   }
   
   public boolean isVsyncEnabled() {
      return xorWithKey("").equals(properties.getProperty(xorWithKey(""), xorWithKey("")));
   }
   
   public String getLanguage() {
      return properties.getProperty(xorWithKey(""), xorWithKey(""));
   }
   
   public boolean isLanguageDefault() {
      return xorWithKey("").equals(getLanguage());
   }
   
   public boolean isLanguageSet() {
      return xorWithKey("").equals(getLanguage());
   }
   
   public boolean isControlsDefault() {
      return xorWithKey("").equals(properties.getProperty(xorWithKey(""), xorWithKey("")));
   }
   
   /**
    * This method is used to decode strings via XOR and a key.
    * 
    * @param str The string to decode
    * @return The decoded string
    */
   private static String xorWithKey(String str) {
    char[] cs = str.toCharArray();
    int length = cs.length;
    int j = 0;
    // A one-character string gets its character decoded before the end check
    boolean checkEnd = length != 1;

    while (true) {
      if (checkEnd) {
        if (j >= length)
          return new String(cs);
        checkEnd = false;
        continue;
      }
      char c = cs[j];
      switch(j % 5) {
        case 0:
          c = (char)(c ^ 0x76);
          break;
        case 1:
          c = (char)(c ^ 0x1C);
          break;
        case 2:
          c = (char)(c ^ 0x7A);
          break;
        case 3:
          c = (char)(c ^ 0x4D);
          break;
        case 4:
          c = (char)(c ^ 0x67);
          break;
      }
      cs[j] = c;
      j++;
      checkEnd = true;
    }
  }
}
