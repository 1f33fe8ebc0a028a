package quaronia.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists.Predicate;

class ElementPredicate implements Predicate {
    public void check(Object obj) {
        if (!(obj instanceof ConfigElement))
            throw new InvalidContentObjectException(obj, EntryList.fallbackClass != null ? EntryList.fallbackClass : (EntryList.fallbackClass = EntryList.loadClass(decodeString("")))); 
    }
    private ElementPredicate() {
    }

    ElementPredicate(ElementPredicateAccess access) {
        this();
    }

    private static String decodeString(String obf) {
        char[] cs = obf.toCharArray();
        int n = 0;
        // XOR with a five-char repeating key
        while (n < cs.length) {
            char c = cs[n];
            char c2 = (char)(c ^ "E\t\u0005~|".charAt(n % 5));
            cs[n] = c2;
            n++;
        }
        return new String(cs);
    }

}
