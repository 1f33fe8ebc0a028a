/*
 * Shows a module group's label text in a plain 12-point font in palette colour 3, sized to fit
 * that font, and keeps the group so callers can map the label back to it.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WLabel;
import quaronia.vehicle.ModuleGroup2;

import java.awt.Font;

public class SGroupLabel extends WLabel
{
  private ModuleGroup2 group;

  public SGroupLabel(ModuleGroup2 g)
  {
    super(g.getLabel());
    group = g;
    setFont(new Font(decode(""), 0, 12));
    setForeground(GuiStyle.getPaletteColor(3));
    fitToFont();
  }

  public ModuleGroup2 getGroup()
  {
    return group;
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(String s) { char[] chars = s.toCharArray();
    int n = chars.length;
    // The check flag makes each character be XORed exactly once. For length 1 the first pass XORs
    // at once, and otherwise each pass tests i against n first. An empty input returns straight
    // away.
    boolean check = n != 1;
    for (int i = 0; ; ) {
      if (check) {
        if (i >= n)
          return new String(chars);
        check = false;
        continue;
      }
      int key;
      switch (i % 5) {
        case 0: key = 80; break;
        case 1: key = 55; break;
        case 2: key = 124; break;
        case 3: key = 1; break;
        default: key = 109; break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
      check = n != 0;
    }
  }
}
