package quaronia.gui.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

// Checks that each element put into the list of ConfigElement is of class EntryList.
class ItemPredicate implements PredicatedLists.Predicate {

    // The argument is unused; callers pass null.
    ItemPredicate(Object unused) {
    }

    public void check(Object o) {
        if (!(o instanceof EntryList))
            throw new InvalidContentObjectException(o, EntryList.class);
    }
}
