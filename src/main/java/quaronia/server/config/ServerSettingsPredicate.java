/*
 * Guards a predicated list so it accepts only ServerSettings instances and throws
 * InvalidContentObjectException for anything else. Instances are created through the
 * package-private marker constructor, because the no-argument one is private.
 */
package quaronia.server.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

class ServerSettingsPredicate implements PredicatedLists.Predicate {

    private ServerSettingsPredicate() {
    }

    // The marker argument is unused; it only selects this constructor.
    ServerSettingsPredicate(ConfigMarkerOne marker) {
        this();
    }

    public void check(Object o) {
        // null also fails instanceof and is rejected the same way.
        if (o instanceof ServerSettings == false) {
            // The exception names the expected class, loaded once by name through
            // ItemListRoot.loadClass and kept in the shared static ItemListRoot.auxClass for later
            // checks.
            throw new InvalidContentObjectException(o, ItemListRoot.auxClass == null ? (ItemListRoot.auxClass = ItemListRoot.loadClass(decode(""))) : ItemListRoot.auxClass);
        }
    }

    // XOR with a repeating five-character key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            // For example, index 9 gives 9 % 5 = 4, which falls to the default key 80.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 80;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
