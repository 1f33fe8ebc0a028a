/*
 * Content check for a predicated list: check() accepts only BattleSettings instances and throws
 * InvalidContentObjectException for anything else, null included, since instanceof is false for
 * null.
 */
package quaronia.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists.Predicate;

class ChildPredicate implements Predicate {
    public void check(Object obj) {
        // The class named in the exception is loaded once through ItemList.loadClass and cached in
        // ItemList.fallbackClass, so later rejections reuse the cached value.
        if (!(obj instanceof BattleSettings))
            throw new InvalidContentObjectException(obj, ItemList.fallbackClass != null ? ItemList.fallbackClass : (ItemList.fallbackClass = ItemList.loadClass(decodeString("")))); 
    }
    private ChildPredicate() {
    }

    ChildPredicate(ChildPredicateAccess access) {
        this();
    }

    private static String decodeString(String obf) {
        char[] cs = obf.toCharArray();
        int n = 0;
        // XOR with a five-char repeating key
        while (n < cs.length) {
            char c = cs[n];
            char c2 = (char)(c ^ "5iP&s".charAt(n % 5));
            cs[n] = c2;
            n++;
        }
        return new String(cs);
    }

}
