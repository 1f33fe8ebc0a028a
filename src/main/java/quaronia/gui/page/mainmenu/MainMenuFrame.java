/*
 * Builds the main menu: after the inherited clear, clear finds four buttons and a paragraph by
 * decoded label keys, puts the buttons in one hover group and gives them one shared hover
 * listener. That listener writes button titles into the paragraph. refresh empties the hover group
 * before the inherited refresh, so clear must run first; until then buttonGroup is null.
 */
package quaronia.gui.page.mainmenu;

import quaronia.gui.GuiStyle;
import quaronia.gui.page.DecoratedPageFrame;
import quaronia.gui.widget.ButtonHoverHandler;
import quaronia.gui.widget.WButton;
import quaronia.gui.widget.WLoginStatusPanel;
import quaronia.gui.widget.WParagraph;

import obrolia.resource.ResourceBase;

public class MainMenuFrame extends DecoratedPageFrame {
    /**
     * Label keys for the widget lookups in clear, passed through xorDecode6; emptyTextOne is also
     * the text shown when the pointer leaves a button.
     */
    public static final String emptyTextOne = "";
    public static final String emptyTextTwo = "";
    public static final String emptyTextThree = "";
    public static final String emptyTextFour = "";

    private WLoginStatusPanel loginStatusPanel;

    private WParagraph infoParagraph;
    private ButtonHoverHandler buttonGroup;

    public void clear() {
        // Read before super.clear, so the toggle at the end uses the flag's value from before the
        // rebuild.
        boolean empty = MainMenuHoverListener.refreshPending;
        
        super.clear();

        // Each result is cast to WButton, so a component of another type throws
        // ClassCastException, and a null result fails at register or addMouseListener.
        WButton one = (WButton)findByLabel(xorDecode6(MainMenuFrame.emptyTextOne));
        WButton two = (WButton)findByLabel(xorDecode6(MainMenuFrame.emptyTextTwo));
        WButton three = (WButton)findByLabel(xorDecode6(MainMenuFrame.emptyTextThree));
        WButton four = (WButton)findByLabel(xorDecode6(MainMenuFrame.emptyTextFour));

        buttonGroup = new ButtonHoverHandler();
        buttonGroup.register(one);
        buttonGroup.register(two);
        buttonGroup.register(three);
        buttonGroup.register(four);

        // One instance serves all four buttons, so mouseExited can match the exit against
        // whichever button was entered last.
        MainMenuHoverListener listener = new MainMenuHoverListener(this);
        one.addMouseListener(listener);
        two.addMouseListener(listener);
        three.addMouseListener(listener);
        four.addMouseListener(listener);

        // Starts hidden; MainMenuHoverListener sets its text through getInfoParagraph.
        infoParagraph = ((WParagraph)findByLabel(xorDecode6(MainMenuFrame.emptyTextThree)));
        infoParagraph.setVisible(false);
        addLoginPanel();

        if (empty)
            ResourceBase.enabled = !ResourceBase.enabled;
    }

    /**
     * Each call creates and adds a new panel at the fixed pixel offset (225, 80) and replaces the
     * field's reference.
     */
    private void addLoginPanel() {
        GuiStyle.getBorderWidth();
        loginStatusPanel = new WLoginStatusPanel();
        add(loginStatusPanel);
        loginStatusPanel.setLocation(225, 80);
    }

    public void refresh() {
        buttonGroup.unregisterAll();
        super.refresh();
    }

    /**
     * Package-level static accessor that lets the listener reach the private field; it returns
     * null before the first clear.
     */
    static WParagraph getInfoParagraph(MainMenuFrame mainMenuFrame) {
        return mainMenuFrame.infoParagraph;
    }

  // Decodes an XOR-obfuscated string.
  private static String xorDecode6(String in)
  {
    char[] chars = in.toCharArray();
    int len = chars.length;
    int i = 0;
    // Flips between a bounds check (true) and one XOR step (false); a single-character input
    // starts on the XOR step, and any other length starts on the check, so an empty input returns
    // at once.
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
        // XORs the character at index i with key character i % 5, so index 5 reuses key character
        // 0; applying the same routine twice restores the input.
        cs[n] = (char)(cs[n] ^ ("XNG\037<".charAt(i % 5)));
        i++;
        // len is never zero here, because an empty input has already returned, so this inner loop
        // runs exactly once per step.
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
