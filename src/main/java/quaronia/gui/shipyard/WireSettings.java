/*
 * Reads and writes the wire-enabled flag in the SettingsStore. The property name and both stored
 * values are kept encoded and passed through xorDecode. isWireEnabled compares the value from
 * getPropertyOr with the encoded enabled value; setWireEnabled writes one of the two values and
 * saves straight away.
 */
package quaronia.gui.shipyard;

import quaronia.client.SettingsStore;

public class WireSettings {
    public static final String DEFAULT_A = "";
    public static final String DEFAULT_B = "";

    public static boolean isWireEnabled() {
        SettingsStore props = SettingsStore.getInstance();
        String enabled = props.getPropertyOr(xorDecode(""), xorDecode(""));
        // Any stored value other than the enabled value reads as false.
        return xorDecode("").equals(enabled);
    }

    public static void setWireEnabled(boolean enabled) {
        SettingsStore props = SettingsStore.getInstance();
        String value = enabled ? xorDecode("") : xorDecode("");
        props.setProperty(xorDecode(""), value);
        // saveProperties runs on every change rather than being batched.
        props.saveProperties();
    }

    /**
     * Same cycling five-value XOR scheme as the other adapters, with its own key values.
     */
    private static String xorDecode(String data) {
        char[] chars = data.toCharArray();
        char[] keys = new char[5];
        keys[0] = 58;
        keys[1] = 82;
        keys[2] = 27;
        keys[3] = 40;
        keys[4] = 10;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
        }
        return new String(chars);
    }
}
