/*
 * Builds GUI objects from configuration. Most factory methods take a class name from the config
 * and create that class by reflection through its no-argument constructor. They then hand it the
 * config and call its own setup method before returning it. Tables, image panels and animations
 * are always the base widget classes, and a label falls back to WLabel when its config names no
 * class. loadPage reads a ConfigRoot from a file and passes it to createPage; the file and image
 * helpers resolve names against a fixed base directory.
 */
package quaronia.gui;

import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ConfigEntry;
import quaronia.gui.config.ConfigEntry2;
import quaronia.gui.config.ConfigOptions;
import quaronia.gui.config.ConfigRoot;
import quaronia.gui.config.ConfigSection;
import quaronia.gui.config.DisplayConfig;
import quaronia.gui.config.GuiSettings;
import quaronia.gui.config.WindowSettings;
import quaronia.gui.page.PageContract;
import quaronia.gui.widget.ConfiguredWidget;
import quaronia.gui.widget.WAnimation;
import quaronia.gui.widget.WButton;
import quaronia.gui.widget.WImagePanel;
import quaronia.gui.widget.WInternalFrame;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WList;
import quaronia.gui.widget.WTable;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.ImageIcon;

/** Loads files and builds pages and widgets from their configs. */
public class WidgetFactory {
   
   public static final String BASE_PATH = "";
   public static final String DEFAULT_PATH = "";
   
   
   // File checking
   
   public static boolean fileExists(String fileName) {
      // Resolves the name against the base directory through the two-argument form.
      return fileExists(decode(""), fileName);
   }
   
   public static boolean fileExists(String path, String fileName) {
      // File(parent, child) joins the two paths; exists is false when nothing is at the joined
      // path.
      File file = new File(path, fileName);
      return file.exists();
   }
   
   
   // Image loading
   
   public static Image loadImage(String filePath) throws Exception {
      return loadImage(decode(""), filePath);
   }
   
   public static Image loadImage(String path, String filePath) throws Exception {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      File file = new File(path, filePath);
      // The existence check runs only outside debug mode; in debug mode a missing file is not
      // reported here.
      if (! GuiStyle.debugEnabled) {
      if (! file.exists()) {
         throw new FileNotFoundException(decode("") + file.toString());
      }
      }
      java.net.URL url2 = file.toURL();
      // ImageIcon waits for the image to load before returning; a missing or unreadable file gives
      // an image whose load failed, not an exception.
      Image image = new ImageIcon(file.toString()).getImage();
      return image;
   }
   
   
   // Page loading
   
   public static PageContract loadPage(String pageFile) throws Exception {
      File file = new File(decode(""), pageFile);
      // A missing page file throws FileNotFoundException here, before any config is read.
      InputStream is = new FileInputStream(file);
      ConfigRoot config = ConfigRoot.load(is);
      PageContract page = createPage(config);
      return page;
   }
   
   private static Object instantiate(final String typeName) throws Exception {
      // Class.forName plus newInstance require the class to be on the classpath with an accessible
      // no-argument constructor; otherwise an exception is thrown, and the caller's cast fails if
      // the type does not match.
      Class cls = Class.forName(typeName);
      return cls.newInstance();
   }
   
   public static PageContract createPage(final ConfigRoot pageConfig) throws Exception {
      // The page class is named by the config's title; the config is set before initialize runs.
      PageContract page = (PageContract) instantiate(pageConfig.getTitle());
      page.setPageConfig(pageConfig);
      page.initialize();
      return page;
   }
    
   
   // Frame creation
   
   public static WInternalFrame createFrame(final ConfigSection config) throws Exception {
      // The frame class is named by the config's name; clear runs only after the config is set.
      WInternalFrame frame = (WInternalFrame) instantiate(config.getName());
      frame.setFrameConfig(config);
      frame.clear();
      return frame;
   }
   
   
   // Widget creation
   
   public static ConfiguredWidget createWidget(final ConfigEntry2 config) throws Exception {
      // The widget class is named by the config's label, and no setup call follows setConfig.
      ConfiguredWidget widget = (ConfiguredWidget) instantiate(config.getLabel());
      widget.setConfig(config);
      return widget;
   }
   

   public static WButton createButton(final ConfigOptions config) throws Exception {
     // The button class is named by the config's title; applyConfig runs after the config is set.
     WButton button = (WButton) instantiate(config.getTitle());
     button.setConfig(config);
     button.applyConfig();
     return button;
   }

   
   public static WList createList(final WindowSettings config) throws Exception {
      // The list class is named by the config's title; onUpdate runs after the config is set.
      WList list = (WList) instantiate(config.getTitle());
      list.setConfig(config);
      list.onUpdate();
      return list;
   }
   
   
   // Creates a table
   
   public static WTable createTable(final ConfigElement settings) throws Exception {
      // Always a plain WTable; the model is set before updateFromModel reads from it.
      WTable table = new WTable();
      table.setModel(settings);
      table.updateFromModel();
      return table;
   }

   
   
   // Creates an image panel
   
   public static WImagePanel createImagePanel(final DisplayConfig config) throws Exception {
      // Always a plain WImagePanel; updateLayout runs after the config is set.
      WImagePanel panel = new WImagePanel();
      panel.setConfig(config);
      panel.updateLayout();
      return panel;
   }

   
   
   // Creates a label
   
   public static WLabel createLabel(final GuiSettings settings) throws Exception {
      WLabel label;
      // A null name gives a plain WLabel; otherwise the named class is created, and the cast
      // throws ClassCastException unless it is a WLabel or a subclass.
      if ( settings.getName() == null) {
         label = new WLabel();
      }
      else {
         Object obj = (WLabel) instantiate(settings.getName());
         label = (WLabel) obj;
      }
      label.setLabelConfig(settings);
      label.applyConfig();
      return label;
   }

   // Creates an animation
   
   public static WAnimation createAnimation(final ConfigEntry settings) throws Exception {
      // Always a plain WAnimation; initialize runs after the config is set.
      WAnimation animation = new WAnimation();
      animation.setConfig(settings);
      animation.initialize();
      return animation;
   }
   
   
    /** Reverses the string obfuscation with a repeating five-value XOR key. */
    private static String decode(final String s) {
        // Same scheme with this file's keys; for example, index 8 gives 8 % 5 = 3 and key 120.
        char[] myCHA2 = s.toCharArray();
 
        for (int i = 0; i < myCHA2.length; i++) {
            switch (i % 5) {
                case 0:
                    {
                        myCHA2[i] ^= (char)126;
                        break;
                    }
                case 1:
                    {
                        myCHA2[i] ^= (char)68;
                        break;
                    }
                case 2:
                    {
                        myCHA2[i] ^= (char)58;
                        break;
                    }
                case 3:
                    myCHA2[i] ^= (char)120;
                    break;
                default:
                    myCHA2[i] ^= (char)83;
                    break;
            }
        }
 
        return new String(myCHA2);
    }
    
}
