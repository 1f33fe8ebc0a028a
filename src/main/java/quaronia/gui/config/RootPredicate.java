package quaronia.gui.config;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

// Checks that each element put into the list of ConfigRoot is of class ConfigSection.
class RootPredicate implements PredicatedLists.Predicate {

    // The argument is unused; callers pass null.
    RootPredicate(Object unused) {
    }

    public void check(Object o) {
        if (!(o instanceof ConfigSection))
            throw new InvalidContentObjectException(o, ConfigSection.class);
    }
}
