/*
 * Admits only ValueElement instances into a predicated list and throws
 * InvalidContentObjectException for anything else. The class attached to the exception comes from
 * NamedItemGroup.defaultDispatcherClass, which NamedItemGroup.loadClass fills on first use.
 * Callers construct it through the LeafPredicateAccess constructor, which ignores its argument.
 */
package quaronia.gui.shipyard.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

 class LeafPredicate implements PredicatedLists.Predicate {

    public void check(Object o) {
        if (! (o instanceof ValueElement) )
            throw new InvalidContentObjectException(o, NamedItemGroup.defaultDispatcherClass == null ? NamedItemGroup.defaultDispatcherClass = NamedItemGroup.loadClass(xorString("")) : NamedItemGroup.defaultDispatcherClass);
    }
    private LeafPredicate() {}
    LeafPredicate(LeafPredicateAccess x) {
        this();
    }
      // Decodes a string XOR-ed with a repeating five-character key.
      private static String xorString(String input) {
    int keyLength = 5;
    char[] chars = input.toCharArray();
    int limit = (chars.length <= 1) ? 0 : 1;
    for(int i = 0; (limit != 0) || i < chars.length; i++) {
      if (limit == 1) {
        limit = 0;
        i = 0;
      }
      char key;
      // The key repeats every five characters: index 7 gives 7 % 5 = 2 and takes the third key.
      switch(i % keyLength) {
        case 0: key = ')'; break;
        case 1: key = '?'; break;
        case 2: key = 'h'; break;
        case 3: key = 'X'; break;
        default:key = '='; 
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
