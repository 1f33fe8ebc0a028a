/*
 * Walks a ModuleGroup's members by position. It fetches the member list again through
 * ModuleGroup.membersOf on every hasNext and next call, so reset() rewinds the same iterator for
 * another pass over the group.
 */
package quaronia.vehicle.module;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A reusable iterator over the members of a module group.
 */
public class GroupIterator implements Iterator {

    private ModuleGroup group;
    private int index;

    public GroupIterator(ModuleGroup group) {
        this.group = group;
    }

    public void reset() {
        index = 0;
    }

    public boolean hasNext() {
        return index < ModuleGroup.membersOf(group).size();
    }

    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return ModuleGroup.membersOf(group).get(index++);
    }
}
