/*
 * A title label drawn in the style's background colour with a font of size 10 and an icon loaded
 * from a file under the data base path. The file name comes from the private decode routine, which
 * XORs each character with a repeating cycle of five keys; applying the same keys again restores
 * the input.
 */
package quaronia.display.controlpanel;

import quaronia.data.DataPaths;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WLabel;

import javax.swing.ImageIcon;

public class WTitle extends WLabel {

  public WTitle(String text) {

    super(text);

    this.setForeground(GuiStyle.getBackgroundColor());

    loadIcon();

    setFont(GuiStyle.loadFontSized(10f));
  }

  private void loadIcon() {
    setIcon(new ImageIcon(DataPaths.getBasePath() + decode("")));
  }

  /** XOR-decodes an obfuscated string literal. */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    int check;
    if (length == 1) {
      check = 0;
    } else {
      check = 1;
    }
    while (true) {
      if (check != 0) {
        if (index >= length) {
          return new String(chars);
        }
        check = 0;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char ch = target[position];
        int key;
        // Position modulo 5 picks the key, so positions 0, 5 and 10 share the first key.
        switch (index % 5) {
          case 0:
            key = 111;
            break;
          case 1:
            key = 68;
            break;
          case 2:
            key = 56;
            break;
          case 3:
            key = 47;
            break;
          default:
            key = 11;
            break;
        }
        target[position] = (char) (ch ^ key);
        index++;
        if (length != 0) {
          check = 1;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }
}
