/*
 * Fills in and drives the create-game page, whose child widgets are mostly found by label rather
 * than created here. On each clear the frame looks its widgets up again, fills the game list from
 * the client's current ConfigListPage and registers itself as the list's selection listener. A
 * selected label's text goes back to that source through valueChanged. Showing a game's details
 * then fills the title, the preview image and the info table from one ConfigElement. The static
 * toggled flag is shared by every instance.
 */
package quaronia.gui.page.creategame;

import quaronia.client.GameClient;
import quaronia.client.page.ConfigListPage;
import quaronia.config.ConfigElement;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.page.GenericPageFrame;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WImagePanel;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WList;
import quaronia.gui.widget.WLoginStatusPanel;
import quaronia.gui.widget.WTable;
import quaronia.util.ImageCache;

import java.awt.Image;
import java.io.File;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import obrolia.resource.ResourceBase;

/**
 * Create Game page.
 */
public class CreateGameFrame extends GenericPageFrame implements ListSelectionListener {

    public static final String backKey = "";

    public static final String createKey = "";

    public static final String hostKey = "";

    public static final String nameKey = "";

    public static final String mapKey = "";

    public static final String maxPlayersKey = "";

    public static final String passwordKey = "";

    public static final String startKey = "";

    public static final String cancelKey = "";

    public static final String optionsKey = "";

    private WList gameList;

    private WLabel titleLabel2;

    private WTable infoTable;

    private WImagePanel imagePanel;

    private WLoginStatusPanel loginStatusPanel;

    /**
     * Set in initGameList from the client's page data; valueChanged forwards every selection to
     * it.
     */
    private ConfigListPage gameListSource;

    public CreateGameFrame() {
        super(decode(""));
    }

    /**
     * super.clear() runs first, so the fields are looked up again and point at the current
     * children. The login-status panel is created and added anew on each clear rather than looked
     * up.
     */
    public void clear() {
        boolean b = toggled;
        super.clear();
        this.initGameList();
        this.initTitle();
        this.initTable();
        this.initButtons();
        this.initImagePanel();
        this.initLoginStatus();
        if (ResourceBase.enabled)
            toggled = !b;
    }

    /**
     * The casts throw ClassCastException if a found widget is not a WAssembledButton; a null
     * lookup fails at setStyle with NullPointerException.
     */
    private void initButtons() {
        final WAssembledButton cpb = (WAssembledButton) findByLabel(decode(""));
        final WAssembledButton nb = (WAssembledButton) findByLabel(decode(""));
        cpb.setStyle(2);
        nb.setStyle(1);
    }

    /**
     * The client's page data must be a ConfigListPage or the cast throws ClassCastException. Each
     * item string becomes a label in palette color 3 with 20x20 starting bounds, and that text is
     * what valueChanged later hands back to select.
     */
    private void initGameList() {
        final boolean b = toggled;
        gameList = (WList) findByLabel(decode(""));
        gameListSource = (ConfigListPage) GameClient.getInstance().getPageData();
        // The unchecked cast trusts getItems to hold only strings; labels are added in the set's
        // iteration order.
        for (final String item : (Set<String>) gameListSource.getItems()) {
            final WLabel l = new WLabel(item);
            l.setForeground(GuiStyle.getPaletteColor(3));
            l.setBounds(0, 0, 20, 20);
            gameList.addItem(l);
            if (b)
                return;
            if (b)
                break;
        }
        gameList.setSelectionListener(this);
    }

    private void initTitle() {
        titleLabel2 = (WLabel) findByLabel(decode(""));
        titleLabel2.setForeground(GuiStyle.getBackgroundColor());
        titleLabel2.setFont(GuiStyle.loadFontSized(24.0f));
    }

    private void initTable() {
        infoTable = (WTable) findByLabel(decode(""));
    }

    private void initImagePanel() {
        imagePanel = (WImagePanel) findByLabel(decode(""));
    }

    /**
     * Placed at x = 190 and y equal to the style's border width, so it sits inside the top border.
     */
    private void initLoginStatus() {
        final int borderWidth = GuiStyle.getBorderWidth();
        loginStatusPanel = new WLoginStatusPanel();
        add(loginStatusPanel);
        loginStatusPanel.setLocation(190, borderWidth);
    }

    /**
     * The event source is cast to WLabel, so the list must report the clicked item label as the
     * source; its text is the same key that initGameList took from the source.
     */
    public void valueChanged(final ListSelectionEvent lse) {
        final WLabel l = (WLabel) lse.getSource();
        gameListSource.select(l.getText());
    }

    /**
     * ConfigElement fields map as: first to the title, second to the preview path, then third,
     * fifth and fourth into the table in that order. The image is cleared before loadPreview so a
     * missing or failed preview leaves the panel empty instead of showing the previous game's
     * image; reload runs before the puts so the new rows land in a fresh table.
     */
    public void showGameInfo(final ConfigElement ge) {
        final boolean b = toggled;
        titleLabel2.setText(ge.getFirst());
        GuiManager.scheduleRefresh();
        imagePanel.clearImage();
        loadPreview(ge);
        infoTable.reload();
        infoTable.putValue(decode(""), ge.getThird());
        infoTable.putValue(decode(""), ge.getFifth());
        infoTable.putValue(decode(""), ge.getFourth());
        if (b)
            ResourceBase.enabled = !ResourceBase.enabled;
    }

    /**
     * The second field is cut before the last occurrence of a marker, and the remainder is wrapped
     * in decoded prefix and suffix strings to form a file path. If the marker is absent,
     * lastIndexOf gives -1 and substring throws, which the catch prints. With toggled false, a
     * missing file returns quietly and leaves the panel cleared.
     */
    public void loadPreview(final ConfigElement ge) {
        try {
            final String p = ge.getSecond();
            final String s = p.substring(0, p.lastIndexOf(""));
            final String path = decode("") + s + decode("");
            String loadPath = path;
            if (!toggled) {
                if (!new File(loadPath).exists())
                    return;
            }
            final Image i = ImageCache.loadImage(loadPath);
            imagePanel.setImage(i);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XOR-decodes a string with a repeating five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int check;
        // A one-character input starts straight at the transform step; any other length checks the
        // bound first, so a zero-length array returns before any index is read.
        if (length == 1) {
            check = 0;
        } else {
            check = 1;
        }
        // Each outer pass handles one character: a check pass returns once index reaches length,
        // then a transform pass XORs chars[index] with the key for index % 5 and advances index.
        // For a seven-character input, indexes 5 and 6 reuse the keys of 0 and 1. Because XOR is
        // its own inverse, decoding the result again returns the input.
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
                        key = 10;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 96;
                        break;
                    default:
                        key = 36;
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

    /**
     * Static, so one value is shared by all instances; clear, initGameList, showGameInfo and
     * loadPreview read it.
     */
    public static boolean toggled;
}
