/*
 * Draws a player list on a transparent, buffered pane that takes no input. At construction it
 * looks up the player session service in the global registry and registers itself as a progress
 * listener. Each buffered paint fetches the service again, writes a bold title line, then writes
 * one name per player beneath it in a palette colour. A progress value of 1 makes the pane call
 * onShow().
 */
package quaronia.display;

import quaronia.client.session.PlayerSessionService;
import quaronia.game.PlayerState;
import quaronia.game.ProgressListener;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WTransparentLayeredPane;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import quaronia.util.log.Logger;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;

public class PlayerRoster extends WTransparentLayeredPane implements
        ProgressListener {

    public PlayerRoster() {
        this.setBufferingEnabled(true);
        this.setOpaque(false);
        this.setInteractive(false);

        getClientSession().addListener(this);
    }

    /**
     * Looked up in the GlobalRegistry on every call. A StoreException is logged and null is
     * returned.
     */
    private PlayerSessionService getClientSession() {
        try {
            return (PlayerSessionService) GlobalRegistry.getInstance().get(
                    decodeString(""));
        } catch (StoreException exception) {
            Logger
                    .logMessage(decodeString(""));
            Logger.logThrowable(exception);
            return null;
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    /**
     * Both fonts are 10 point; the body font is plain and the title font is bold.
     */
    public static final Font BODY_FONT = new Font(
            decodeString(""), Font.PLAIN, 10);

    public static final Font TITLE_FONT = new Font(
            decodeString(""), Font.BOLD, 10);

    public static final int NAME_COLUMN_WIDTH = 100;

    public void paintBuffered(Graphics g) {
        super.paintBuffered(g);
        Graphics2D g2 = (Graphics2D) g;
        // Applies GuiStyle's speed rendering hints before any text is drawn.
        g2.setRenderingHints(GuiStyle.SPEED_HINTS);

        g.setColor(GuiStyle.getBackgroundColor());

        // y1 is the running baseline. The title sits one title-line height down, and each player
        // adds one body-line height before its name is drawn. With a 13-pixel title line and
        // 12-pixel body lines, names land at y = 25, 37 and 49.
        int y1 = 0;
        g.setFont(TITLE_FONT);
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(decodeString(""), 0, y1 += metrics
                .getHeight());
        int headerX = NAME_COLUMN_WIDTH
                - metrics.stringWidth(decodeString(""));

        Iterator iter = getClientSession().getPlayers().iterator();
        PlayerState state;
        g.setFont(BODY_FONT);
        metrics = g.getFontMetrics();
        g.setColor(GuiStyle.getPaletteColor(3));
        while (iter.hasNext()) {
            y1 += metrics.getHeight();
            state = (PlayerState) iter.next();
            g.drawString(state.getName(), 0, y1);
            int scoreX = NAME_COLUMN_WIDTH
                    - metrics
                            .stringWidth(Short.toString(state
                                    .getScore()));
        }
    }

    /**
     * Prints a fixed line to standard output on every progress event, whatever its value.
     */
    public void onProgress(int progress) {
        System.out.println(decodeString(""));
        if (progress == 1) {
            this.onShow();
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String input) {
        // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
        // applying the method twice gives back the input.
        char[] chars = input.toCharArray();
        int len = chars.length;
        boolean flag;
        // For any length, the loop handles indexes 0 through len - 1 and stops once i reaches len.
        if (len == 1) {
            flag = false;
        } else {
            flag = true;
        }
        int i = 0;
        while (true) {
            if (flag) {
                if (i >= len)
                    break;
                else
                    flag = false;
            }
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= 7;
                break;
            case 1:
                c ^= 1;
                break;
            case 2:
                c ^= 'Y';
                break;
            case 3:
                c ^= 'V';
                break;
            default:
                c ^= 'd';
                break;
            }
            chars[i] = c;
            i += 1;
            if (len != 0) {
                flag = true;
            } else {
                c = chars[i];
            }
        }
        return new String(chars);
    }

}
