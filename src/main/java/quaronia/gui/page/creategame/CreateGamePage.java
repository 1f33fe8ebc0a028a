/*
 * Builds the controller for the create-game page. createPageParams finds the CreateGameFrame among
 * the page's children by label and wraps it in a CreateGameController, through which game details
 * reach the frame. The private decode helper XORs the label string with a five-value key of its
 * own, which differs from the one in the frame's helper.
 */
package quaronia.gui.page.creategame;

import quaronia.gui.GuiPlaceholder;
import quaronia.gui.page.Page;

/**
 * Create Game page.
 */
public class CreateGamePage extends Page {

    public GuiPlaceholder createPageParams() {
        // The cast throws ClassCastException if the found component is not a CreateGameFrame; a
        // null result passes the cast and is stored by the controller unchecked.
        final CreateGameFrame gf = (CreateGameFrame) findByLabel(decode(""));
        return new CreateGameController(gf);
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
        // One character per outer pass: the bound check returns when index reaches length,
        // otherwise the character at index is XORed with the key chosen by index % 5. A
        // one-character input skips the first check and is transformed at once.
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
                        key = 16;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 32;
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
