/*
 * Guards a predicated list so it accepts only ConfigElement instances and throws
 * InvalidContentObjectException for anything else. Instances are created through the
 * package-private marker constructor, because the no-argument one is private.
 */
package quaronia.server.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

class ConfigElementPredicate implements PredicatedLists.Predicate {

    private ConfigElementPredicate() {
    }

    // The marker argument is unused; it only selects this constructor.
    ConfigElementPredicate(ConfigMarkerTwo marker) {
        this();
    }

    public void check(Object o) {
        // null also fails instanceof and is rejected the same way.
        if (o instanceof ConfigElement == false) {
            // The exception names the expected class, loaded once by name through
            // ServerSettings.classForName and kept in the shared static
            // ServerSettings.elementClass for later checks.
            throw new InvalidContentObjectException(o, ServerSettings.elementClass == null ? (ServerSettings.elementClass = ServerSettings.classForName(decode(""))) : ServerSettings.elementClass);
        }
    }

    // XOR with a repeating five-character key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            // For example, index 8 gives 8 % 5 = 3 and key 60.
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 6;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
