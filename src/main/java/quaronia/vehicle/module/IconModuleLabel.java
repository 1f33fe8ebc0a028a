/*
 * Module label that shows an ImageIcon. It meets the abstract icon contract by returning whatever
 * icon it holds.
 */
package quaronia.vehicle.module;

import javax.swing.ImageIcon;

/**
 * Starts as an empty ImageIcon, so getIcon returns null only after setIcon(null).
 */
public class IconModuleLabel extends ModuleLabel { private ImageIcon icon = new ImageIcon();
  
  public IconModuleLabel() {}
  
  public void setIcon(ImageIcon icon) { this.icon = icon; }
  
  public ImageIcon getIconImage() {
    return icon;
  }
  
  public ImageIcon getIcon() {
    return getIconImage();
  }
}
