/*
 * Serializable base for module labels. It holds an editable text label, and each subclass supplies
 * the icon.
 */
package quaronia.vehicle.module;

import java.io.Serializable;

import javax.swing.ImageIcon;

public abstract class ModuleLabel implements Serializable {
  /**
   * Default text comes from the decoder when the object is built; setLabel replaces it.
   */
  private String label = decodeString("");
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_DESCRIPTION = "";
  
  public ModuleLabel() {}
  
  public void setLabel(String label) { this.label = label; }
  
  public String getLabel() { return label; }
  
  /**
   * Subclasses must return the icon shown next to the label.
   */
  public abstract ImageIcon getIcon();
  
  // Reverses the rotating XOR applied to string constants
  private static String decodeString(String str)
  {
    // XORs each char with the key at its index modulo 5; running it twice restores the input.
    char[] chars;
    int j = (chars = str.toCharArray()).length;
    if (j <= 1) {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x11));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x48));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x4E));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x53));
          break;
        default:
          chars[k] = ((char)(c ^ 0x3));
        }
        
      }
    } else {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x11));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x48));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x4E));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x53));
          break;
        default:
          chars[k] = ((char)(c ^ 0x3));
        }
        
      }
    }
    return new String(chars);
  }
}
