package quaronia.gui.widget;

import quaronia.client.GameClient;
import quaronia.config.BattleSettings;
import quaronia.data.DataPaths2;
import quaronia.util.Labeled;
import quaronia.util.WrappedException;
import quaronia.util.log.Logger;
import quaronia.vehicle.DesignSchematic;
import quaronia.vehicle.SchematicBuilder;
import obrolia.resource.ResourceWriter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

/**
 * A dialog for saving a schematic to a new file
 */
public class WSaveSchema extends WSchemaAccess implements KeyListener {
  ///// CONSTANTS

  public static final String EMPTY = "";

  ///// VARIABLES

  /** The schematic to save */
  private DesignSchematic schematic;

  /** The preview image */
  private BufferedImage preview;

  /** Settings saved along with the new schematic */
  private BattleSettings config;

  public WSaveSchema(DesignSchematic schematic) {
    super(decrypt(EMPTY), decrypt(EMPTY));

    this.schematic = schematic;
    createConfig();
    refreshSchematicList();

    Integer idx = (Integer) schematic.getSetting(classNameKey);
    if (idx != null) {
      getSchematicList().selectIndex(idx.intValue());
    }

    try {
      preview = renderSchematic(this.schematic.getSchematic());
      setPreviewImage(preview);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    refreshSelection();
  }

  /**
   * Get the name of the schematic being saved
   */
  public String getSelectedName() {
    return schematic.getName();
  }

  /**
   * Get the expected size of the current Schematic
   */
  public int getSelectedSize() {
    return (schematic == null) ? 0 : schematic.getSize();
  }

  /**
   * Update the preview image
   */
  public void updatePreview() {
    if (getConfig() != null && getConfig().isVerbose()) {
      return;
    }

    super.updatePreview();
  }

  /**
   * Save the schematic under the entered name and store its settings
   */
  public void onAccept() {
    try {
      String title = null;
      GameClient client = GameClient.getInstance();

      if (getConfig() != null && getConfig().isEnabled()) {
        client.reportError((Labeled) new WrappedException(decrypt(EMPTY)));
        return;
      } else {
        title = getSchematicList().getInputText();
      }

      int idx = getSchematicList().getSelectedIndex();

      File file = findUniqueFile(title);
      String filename = file.getName();

      try {
        saveImage(preview, stripExtension(filename));
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      createConfig();
      config.setName(title);
      config.setTitle(filename);

      schematic.setName(getSchematicList().getInputText());

      // Write the configuration
      SchematicBuilder builder = new SchematicBuilder();
      ResourceWriter.save(schematic, builder, file);

      List existingConfigs = this.getSchematicConfig().getItems();
      if (idx < existingConfigs.size()) {
        existingConfigs.set(idx, config);
      } else {
        existingConfigs.add(config);
      }
      saveConfigs();

      client.sync();

    } catch (Exception ex) {
      ex.printStackTrace();
      GameClient.getInstance().reportError(ex);
    }
  }

  /**
   * Create the initial settings
   */
  private void createConfig() {
    BattleSettings settings = new BattleSettings();
    settings.setLevel(schematic.getSize());
    settings.setStrict(true);
    settings.setEnabled(false);
    settings.setCompact(schematic.isCompact());

    try {
      settings.setVerbose(schematic.isVerbose());
    } catch (Exception ex) {
      Logger.logMessageWithThrowable(decrypt(EMPTY), ex);
      settings.setVerbose(false);
    }
    config = settings;
  }

  /**
   * Get the config associated with the new schematic or null if its not
   * initialized yet
   */
  public BattleSettings getConfig() {
    return config;
  }

  /**
   * Find a unique filename with the name given
   */
  private File findUniqueFile(String title) {
    String t = title.toLowerCase().trim();

    try {
      StringBuffer clean = new StringBuffer();

      for (int i = 0; i < 16; i++) {
        if (i >= t.length()) {
          break;
        }

        char c = t.charAt(i);

        if (!Character.isLetterOrDigit(c)) {
          clean.append('_');
        } else {
          clean.append(c);
        }
      }

      File ret = null;
      do {
        ret = randomFile(clean.toString());
      } while (ret.exists());

      return ret;

    } catch (Exception ex) {
      Logger.logMessageWithThrowable(decrypt(EMPTY), ex);
      return null;
    }
  }

  /**
   * Build a file in the data directory from the name and a random number
   */
  private File randomFile(String url) throws Exception {
    int number = (int) (Integer.MAX_VALUE * Math.abs(Math.random()));
    return new File(DataPaths2.getDataDirectory(), new StringBuffer().append(
        url).append("").append(number).append("").append(decrypt(""))
        .toString());
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed(KeyEvent key) {
    getSchematicList().keyPressed(key);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  public void keyReleased(KeyEvent key) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  public void keyTyped(KeyEvent key) {
  }

  public void refresh() {
    super.refresh();
    schematic = null;
  }

  /**
   * Decrypt the value of the string
   */
  private static String decrypt(String s) {
    char[] c = s.toCharArray();
    int len = c.length;
    int i = 0;
    while (i < len) {
      switch (i % 5) {
        case 0:
          c[i] ^= 0x0f;
          break;
        case 1:
          c[i] ^= 0x02;
          break;
        case 2:
          c[i] ^= 0x54;
          break;
        case 3:
          c[i] ^= 0x6f;
          break;
        default:
          c[i] ^= 0x6d;
          break;
      }
      i++;
    }
    return new String(c);
  }
}
