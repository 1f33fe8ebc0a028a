package quaronia.gui.widget;

import javax.swing.JComponent;

import quaronia.gui.config.ConfigEntry2;

/**
 * Base class for every widget with some config.
 *
 */
public abstract class ConfiguredWidget {
  
  private ConfigEntry2 config;
  
  public void setConfig(ConfigEntry2 config) {
    this.config = config;
  }
  
  public ConfigEntry2 getConfig() {
    return config;
  }
  
  /**
   * The widget may load its components here.
   * 
   */
  public abstract void layout(JComponent container);
}
