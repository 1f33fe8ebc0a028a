/*
 * Guards a predicated list so it accepts only ConfigElement2 instances and throws
 * InvalidContentObjectException for anything else. Instances are created through the
 * package-private marker constructor, because the no-argument one is private.
 */
package quaronia.server.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

class ConfigElement2Predicate implements PredicatedLists.Predicate {

    private ConfigElement2Predicate() {
    }

    // The marker argument is unused; it only selects this constructor.
    ConfigElement2Predicate(ConfigMarkerThree marker) {
        this();
    }

    public void check(Object o) {
        // null also fails instanceof and is rejected the same way.
        if (o instanceof ConfigElement2 == false) {
            // The exception names the expected class, loaded once by name through
            // ServerSettings2.classForName and kept in the shared static
            // ServerSettings2.fallbackClass for later checks.
            throw new InvalidContentObjectException(o, ServerSettings2.fallbackClass == null ? (ServerSettings2.fallbackClass = ServerSettings2.classForName(decode(""))) : ServerSettings2.fallbackClass);
        }
    }

    // XOR with a repeating five-character key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            // For example, index 12 gives 12 % 5 = 2 and key 49.
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 121;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
