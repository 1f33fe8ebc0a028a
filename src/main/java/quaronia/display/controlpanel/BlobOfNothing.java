package quaronia.display.controlpanel;

import quaronia.display.ControlPanel;

/**
 * A blank filler panel used as a place holder.
 */
public class BlobOfNothing extends ControlPanel {

    /**
     * Sole constructor requires no arguments.
     */
    public BlobOfNothing() {
        super(decrypt(""));
    }

    /**
     * Makes this panel fill the display area.
     */
    public void onResize(int newWidth, int newHeight) {
        setBounds(0, 0, newWidth, newHeight);
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating five-value key.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 117; break;
                case 1: key = 42; break;
                case 2: key = 7; break;
                case 3: key = 58; break;
                default: key = 4; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
