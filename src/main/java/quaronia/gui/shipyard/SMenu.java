/*
 * Builds the top menu bar: a title label, a row of five equal buttons sharing one
 * MenuReleaseAdapter, and a login status panel pinned near the screen's right edge. setBounds lays
 * the buttons out left to right under the title and takes the bar's height from the login panel,
 * ignoring the height passed in. The static getters give same-package code access to the buttons.
 * refresh nulls every child reference, so setBounds or the getters used after it find null fields.
 */
package quaronia.gui.shipyard;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WBorderPanel;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WLoginStatusPanel;

import obrolia.resource.ResourceBase;

public class SMenu extends WBorderPanel
{
  public static final int BUTTON_WIDTH = 70;
  public static final int BUTTON_HEIGHT = 15;
  private WAssembledButton firstButton;
  private WAssembledButton secondButton;
  private WAssembledButton thirdButton;
  private WAssembledButton fourthButton;
  private WAssembledButton fifthButton;
  private WLoginStatusPanel loginPanel;
  private WLabel titleLabel;

  public SMenu()
  {
    super();
    int guard = DesignPanel.flowGuard;
    setBordered(true);

    titleLabel = new WLabel(decode(""));
    titleLabel.setForeground(GuiStyle.getBackgroundColor());
    add(titleLabel);

    // The buttons are created in a different order from the one in which they are added below. The
    // add order is first to fifth.
    firstButton = new WAssembledButton(decode(""));
    thirdButton = new WAssembledButton(decode(""));
    secondButton = new WAssembledButton(decode(""));
    fourthButton = new WAssembledButton(decode(""));
    fifthButton = new WAssembledButton(decode(""));

    firstButton.setFont(GuiStyle.getSmallFont());
    thirdButton.setFont(GuiStyle.getSmallFont());
    secondButton.setFont(GuiStyle.getSmallFont());
    fourthButton.setFont(GuiStyle.getSmallFont());
    fifthButton.setFont(GuiStyle.getSmallFont());

    // A single adapter, given this menu, serves all five buttons.
    MenuReleaseAdapter adapter = new MenuReleaseAdapter(this);
    firstButton.addMouseListener(adapter);
    thirdButton.addMouseListener(adapter);
    secondButton.addMouseListener(adapter);
    fourthButton.addMouseListener(adapter);
    fifthButton.addMouseListener(adapter);

    firstButton.setStyle(2);
    fifthButton.setStyle(1);

    add(firstButton);
    add(secondButton);
    add(thirdButton);
    add(fourthButton);
    add(fifthButton);
    setBackgroundColor(GuiStyle.getHighlightColor());

    loginPanel = new WLoginStatusPanel();
    loginPanel.setBounds(0, 0, 1, 1);
    add(loginPanel);

    // When flowGuard is nonzero at construction, the shared static ResourceBase.enabled flag is
    // flipped, which affects every reader of that flag.
    if (guard != 0)
      ResourceBase.enabled = !ResourceBase.enabled;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    int border = GuiStyle.getBorderWidth();

    // The title gets a fixed width of 240. fitToFont replaces the height of 1, and the buttons sit
    // directly below that height.
    titleLabel.setBounds(border, border, 80 + 160, 1);
    titleLabel.fitToFont();

    int x2 = border;
    int y2 = titleLabel.getY() + titleLabel.getHeight();

    // Example: with border 4 the buttons start at x 4, 78, 152, 226 and 300, each 70x15.
    firstButton.setBounds(x2, y2, 70, 15);
    x2 += border + 70;
    secondButton.setBounds(x2, y2, 70, 15);
    x2 += border + 70;
    thirdButton.setBounds(x2, y2, 70, 15);
    x2 += border + 70;
    fourthButton.setBounds(x2, y2, 70, 15);
    x2 += border + 70;
    fifthButton.setBounds(x2, y2, 70, 15);

    DisplayManager dm = DisplayManager.getInstance();
    // The login panel's x comes from the screen width in DisplayManager rather than this bar's
    // width. It therefore sits at the right edge of the bar only when the bar spans the screen
    // from x 0.
    loginPanel.setLocation(dm.getScreenWidth() - (loginPanel.getWidth() + border), border);

    // The bar's height is the login panel's height plus two borders.
    super.setBounds(x, y, width, loginPanel.getHeight() + 2 * border);
  }

  public void refresh()
  {
    firstButton = null;
    secondButton = null;
    thirdButton = null;
    fourthButton = null;
    fifthButton = null;
    loginPanel = null;
    titleLabel = null;
  }

  static WAssembledButton getFifthButton(SMenu panel) {
    return panel.fifthButton;
  }

  static WAssembledButton getFirstButton(SMenu panel) {
    return panel.firstButton;
  }

  static WAssembledButton getSecondButton(SMenu panel) {
    return panel.secondButton;
  }

  static WAssembledButton getThirdButton(SMenu panel) {
    return panel.thirdButton;
  }

  static WAssembledButton getFourthButton(SMenu panel) {
    return panel.fourthButton;
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(String s) { char[] chars = s.toCharArray();
    int n = chars.length;
    // This has the same XOR loop as the other decode helpers: each character is changed once, with
    // the key picked by its index modulo 5.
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
        case 0: key = 41; break;
        case 1: key = 102; break;
        case 2: key = 63; break;
        case 3: key = 55; break;
        default: key = 114; break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
      check = n != 0;
    }
  }
}
