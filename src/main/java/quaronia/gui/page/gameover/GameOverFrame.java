/*
 * Game-over page that builds its title, score list and continue button in code rather than finding
 * them by label. loadScore parses a score string into a ScoreList, writes its name as the title
 * and one two-cell row for each entry, then schedules a refresh. setBounds stacks the three
 * widgets in a column, with the list and button centred horizontally. clear must run before
 * setBounds or loadScore, since both use the widgets it creates.
 */
package quaronia.gui.page.gameover;

import quaronia.config.score.ScoreEntry;
import quaronia.config.score.ScoreList;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.page.GenericPageFrame;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WButton;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WList;
import quaronia.gui.widget.WRow;

import java.io.StringBufferInputStream;
import java.util.List;

import obrolia.resource.ResourceBase;

/**
 * Game Over page.
 */
public class GameOverFrame extends GenericPageFrame {

    private WLabel titleLabel4;

    private WList scoreList;

    private WButton continueButton;

    public GameOverFrame() {
        super(" ");
        if (ResourceBase.enabled)
            toggleCount = toggleCount + 1;
    }

    /**
     * Each clear creates the three widgets anew and adds them, after super.clear().
     */
    public void clear() {
        super.clear();
        this.initTitle();
        this.initScoreList();
        this.initButton();
    }

    private void initTitle() {
        titleLabel4 = new WLabel();
        titleLabel4.setFont(GuiStyle.loadFontSized(24.0f));
        titleLabel4.applyAlignment(decode(""));
        titleLabel4.setForeground(GuiStyle.getBackgroundColor());
        add(titleLabel4);
    }

    private void initScoreList() {
        scoreList = new WList();
        add(scoreList);
    }

    private void initButton() {
        continueButton = new WAssembledButton(decode(""));
        // The listener resets the game and returns to the menu on release.
        continueButton.addMouseListener(new GameOverButtonListener(this));
        add(continueButton);
    }

    /**
     * StringBufferInputStream hands the parser only the low eight bits of each char. Any parse or
     * cast failure is caught and printed. The title may already show the new name if populating
     * rows fails.
     */
    public void loadScore(final String s) {
        try {
            final ScoreList sl = ScoreList.parseStream(new StringBufferInputStream(s));
            titleLabel4.setText(sl.getName().toUpperCase());
            populateScores(sl.getItems());
            GuiManager.scheduleRefresh();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are cast from a raw List, so a non-ScoreEntry throws ClassCastException, which
     * loadScore catches. Each row shows the upper-cased name and the value in decimal, both in
     * palette color 3. The list is scrolled back to the top before rows are added.
     */
    private void populateScores(final List l) {
        System.err.println(decode(""));
        scoreList.resetScroll();
        for (final Object o : l) {
            final ScoreEntry se = (ScoreEntry) o;
            final WRow row = new WRow(2);
            row.setCellText(se.getName().toUpperCase(), 0);
            row.setCellText(Integer.toString(se.getValue()), 1);
            row.setAllCellColors(GuiStyle.getPaletteColor(3));
            row.setCellExtra(3, 1);
            System.err.println(decode("") + se.getName());
            scoreList.addItem(row);
            if (toggleCount != 0)
                break;
        }
    }

    /**
     * The title starts at the border inset with height 1, and fitToFont then sizes it to its font.
     * The list and button are centred with integer halves: for w = 400, list x = 200 - 87 = 113
     * and button x = 200 - 50 = 150. Each widget sits one border width below the one above, so the
     * list's y depends on the fitted title height.
     */
    public void setBounds(final int x, final int y, final int w, final int h) {
        final int before = toggleCount;
        super.setBounds(x, y, w, h);
        final int borderWidth = GuiStyle.getBorderWidth();
        titleLabel4.setBounds(borderWidth, borderWidth, w - 2 * borderWidth,
                1);
        titleLabel4.fitToFont();
        scoreList.setBounds(w / 2 - listWidth / 2, titleLabel4.getY() + titleLabel4.getHeight()
                + borderWidth, listWidth, listHeight);
        continueButton.setBounds(
                w / 2 - buttonWidth / 2,
                scoreList.getY() + scoreList.getHeight() + borderWidth, buttonWidth,
                buttonHeight);
        if (before != 0)
            ResourceBase.enabled = !ResourceBase.enabled;
    }

    /**
     * XOR-decodes a string with a repeating five-value key.
     */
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
        // One character per outer pass: return when index reaches length, otherwise XOR the
        // character at index with the key for index % 5 and advance.
        while (true) {
            if (check != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                check = 0;
                continue;
            }
            char[] target = chars;
            int pos = index;
            while (true) {
                char ch = target[pos];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 18;
                        break;
                }
                target[pos] = (char) (ch ^ key);
                index++;
                if (length != 0) {
                    check = 1;
                    break;
                }
                target = chars;
                pos = length;
            }
        }
    }

    public final int listWidth = 175;

    public final int listHeight = 75;

    public final int buttonWidth = 100;

    public final int buttonHeight = 35;

    /**
     * Static counter shared by all instances; the constructor adds one when ResourceBase.enabled
     * is set.
     */
    public static int toggleCount;
}
