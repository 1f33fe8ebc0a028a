/*
 * Guards a predicated list so it accepts only ServerSettings2 instances and throws
 * InvalidContentObjectException for anything else. Instances are created through the
 * package-private marker constructor, because the no-argument one is private.
 */
package quaronia.server.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

class ServerSettings2Predicate implements PredicatedLists.Predicate {

    private ServerSettings2Predicate() {
    }

    // The marker argument is unused; it only selects this constructor.
    ServerSettings2Predicate(ConfigMarkerFour marker) {
        this();
    }

    public void check(Object o) {
        // null also fails instanceof and is rejected the same way.
        if (o instanceof ServerSettings2 == false) {
            // The exception names the expected class, loaded once by name through
            // EntryListRoot.loadClass and kept in the shared static EntryListRoot.auxClass for
            // later checks.
            throw new InvalidContentObjectException(o, EntryListRoot.auxClass == null ? (EntryListRoot.auxClass = EntryListRoot.loadClass(decode(""))) : EntryListRoot.auxClass);
        }
    }

    // XOR with a repeating five-character key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            // For example, index 6 gives 6 % 5 = 1 and key 58.
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 57;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
