/*
 * Rejects any object that is not a NamedItemGroup with InvalidContentObjectException, so lists it
 * guards, such as ShipyardConfig's item lists, hold only that type. The class attached to the
 * exception is resolved once and cached in ShipyardConfig.itemClass.
 */
package quaronia.gui.shipyard.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

 class ItemPredicate implements PredicatedLists.Predicate {

    public void check(Object o) {
        if (! (o instanceof NamedItemGroup) )
            throw new InvalidContentObjectException(o, ShipyardConfig.itemClass == null ? ShipyardConfig.itemClass = ShipyardConfig.classForName(xorString("")) : ShipyardConfig.itemClass);
    }
    private ItemPredicate() {}
    ItemPredicate(ItemPredicateAccess x) {
        this();
    }
      // Decodes a string XOR-ed with a repeating five-character key.
      private static String xorString(String input) {
    int keyLength = 5;
    char[] chars = input.toCharArray();
    // For two or more characters the first pass only clears this flag and restarts at index 0, so
    // each character is XOR-ed exactly once.
    int limit = (chars.length <= 1) ? 0 : 1;
    for(int i = 0; (limit != 0) || i < chars.length; i++) {
      if (limit == 1) {
        limit = 0;
        i = 0;
      }
      char key;
      switch(i % keyLength) {
        case 0: key = '&'; break;
        case 1: key = 'L'; break;
        case 2: key = '%'; break;
        case 3: key = '\026'; break;
        default:key = '!';
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
