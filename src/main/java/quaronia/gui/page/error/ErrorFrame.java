/*
 * Shows an error title and message on a page frame. clear looks up the two labels by name, and
 * every paint copies the label and tooltip of the current error info into them before the children
 * draw. The info comes from the constructor or setErrorInfo. When none is set and
 * ErrorPage.inErrorState is false, it falls back to the client's page data.
 */
package quaronia.gui.page.error;

import quaronia.client.GameClient;
import quaronia.gui.page.GenericPageFrame;
import quaronia.gui.widget.WLabel;
import quaronia.util.Labeled;

import java.awt.Graphics;

import obrolia.resource.ResourceBase;

/**
 * Page frame that shows an error title and message.
 */
public class ErrorFrame extends GenericPageFrame {

    public static final String fallbackTitle = "";

    public static final String fallbackMessage = "";

    private Labeled errorInfo;

    private WLabel titleLabel3;

    private WLabel messageLabel;

    public ErrorFrame(Labeled eInfo) {
        errorInfo = eInfo;
    }

    /**
     * Leaves errorInfo null, so getErrorInfo falls back to the client's page data while not in the
     * error state.
     */
    public ErrorFrame() {
    }

    /**
     * The labels are fetched after super.clear() so they refer to the current children.
     */
    public void clear() {
        super.clear();
        this.initLabels();
    }

    private void initLabels() {
        titleLabel3 = (WLabel) findByLabel(decode(""));
        messageLabel = (WLabel) findByLabel(decode(""));
    }

    public void setErrorInfo(Labeled obj) {
        errorInfo = obj;
    }

    /**
     * An explicitly set value wins. With none set, the client's page data is used only when
     * inErrorState is false, and it must be a Labeled or the cast throws. When inErrorState is
     * true, null is returned as is, and paint then throws NullPointerException.
     */
    public Labeled getErrorInfo() {
        Labeled ei = errorInfo;
        final Labeled l = errorInfo;
        if (!ErrorPage.inErrorState) {
            if (l == null)
                ei = (Labeled) GameClient.getInstance().getPageData();
        }
        return ei;
    }

    /**
     * Texts are set before super.paint so the labels draw the current error. getErrorInfo runs
     * twice, so the page-data fallback is read once for each label.
     */
    public void paint(final Graphics g) {
        final boolean b = ErrorPage.inErrorState;
        titleLabel3.setText(getErrorInfo().getLabel());
        messageLabel.setText(getErrorInfo().getTooltip());
        super.paint(g);
        if (b)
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
        // Each outer pass either returns once index reaches length or XORs the character at index
        // with the key for index % 5 and advances. Decoding twice gives back the input.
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
                        key = 87;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 14;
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

}
