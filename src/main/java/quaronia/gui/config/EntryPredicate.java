package quaronia.gui.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

// Checks that each element put into the list of EntryList is of class ArchetypeData.
class EntryPredicate implements PredicatedLists.Predicate {

    // The argument is unused; callers pass null.
    EntryPredicate(Object unused) {
    }

    public void check(Object o) {
        if (!(o instanceof ArchetypeData))
            throw new InvalidContentObjectException(o, ArchetypeData.class);
    }
}
