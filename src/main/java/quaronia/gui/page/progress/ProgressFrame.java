/*
 * Displays the client's current state as a name and a value in two labels. clear keeps the
 * NamedValue returned by GameClient.getCurrentState and looks up the labels by decoded label keys.
 * paint copies that object's name and value into the labels on every repaint, before the inherited
 * paint draws them. paint needs clear to have run first, because both labels and progressInfo are
 * null until then. ProgressPage.redrawCount and ResourceBase.enabled are static state that both
 * methods read and update.
 */
package quaronia.gui.page.progress;

import quaronia.client.GameClient;
import quaronia.gui.page.GenericPageFrame;
import quaronia.gui.widget.WLabel;
import quaronia.util.NamedValue;

import java.awt.Graphics;

import obrolia.resource.ResourceBase;

public class ProgressFrame extends GenericPageFrame {
	public static final String emptyTextOne = "";
	public static final String emptyTextTwo = "";
	private NamedValue progressInfo;
	private WLabel titleLabel5;
	private WLabel detailLabel;

	public void clear() {
		// Sampled before super.clear; when ResourceBase.enabled is set at the end the count
		// becomes the sample plus one, e.g. 2 becomes 3.
		int redraw = ProgressPage.redrawCount;
		
		super.clear();

		// Reassigned only here, so paint keeps showing this object until the next clear.
		progressInfo = GameClient.getInstance().getCurrentState();

		createLabels();

		if (ResourceBase.enabled)
			ProgressPage.redrawCount = redraw + 1;
	}

	private void createLabels() {
		titleLabel5 = (WLabel)findByLabel(xorDecode7(ProgressFrame.emptyTextOne));
		detailLabel =  (WLabel)findByLabel(xorDecode7(ProgressFrame.emptyTextTwo));
	}

	public void paint(Graphics g) {
		// Read before painting; whenever it is nonzero, each paint flips ResourceBase.enabled
		// after drawing.
		int pages = ProgressPage.redrawCount;

		titleLabel5.setText(progressInfo.getName());
		detailLabel.setText(progressInfo.getValue());
		super.paint(g);
		
		if (pages != 0)
			ResourceBase.enabled = !ResourceBase.enabled;
	}

  // Decodes an XOR-obfuscated string.
  private static String xorDecode7(String in)
  {
    // Same alternating XOR routine as in MainMenuFrame, using its own five-character key cycled by
    // index modulo 5.
    char[] chars = in.toCharArray();
    int len = chars.length;
    int i = 0;
    boolean doch;
    if (len == 1) doch = false;
    else doch = true;
    while (true)
    {
      if (doch)
      {
        if (i >= len)
          return new String(chars);
        doch = false;
        continue;
      }
      char[] cs = chars;
      int n = i;
      while (true)
      {
        cs[n] = (char)(cs[n] ^ ("$\037'8R".charAt(i % 5)));
        i++;
        if (len != 0)
        {
          doch = true;
          break;
        }
        cs = chars;
        n = len;
      }
    }
  }
}
