// Stand-in for javax.xml.bind.PredicatedLists of the early-access (pre-1.0) XML binding runtime:
// lists that check each element put into them, and optionally invalidate their owner on every change.
package javax.xml.bind;

import java.util.AbstractList;
import java.util.List;

public class PredicatedLists {
	public interface Predicate {
		void check(Object o);
	}

	public static List create(ValidatableObject owner, Predicate p, List backing) {
		return new CheckedList(null, p, backing);
	}

	public static List createInvalidating(ValidatableObject owner, Predicate p, List backing) {
		return new CheckedList(owner, p, backing);
	}

	private static class CheckedList extends AbstractList {
		private final ValidatableObject owner;
		private final Predicate predicate;
		private final List backing;

		CheckedList(ValidatableObject owner, Predicate predicate, List backing) {
			this.owner = owner;
			this.predicate = predicate;
			this.backing = backing;
		}

		public Object get(int i) {
			return backing.get(i);
		}

		public int size() {
			return backing.size();
		}

		public Object set(int i, Object o) {
			predicate.check(o);
			Object old = backing.set(i, o);
			changed();
			return old;
		}

		public void add(int i, Object o) {
			predicate.check(o);
			backing.add(i, o);
			modCount++;
			changed();
		}

		public Object remove(int i) {
			Object old = backing.remove(i);
			modCount++;
			changed();
			return old;
		}

		private void changed() {
			if (owner != null)
				owner.invalidate();
		}
	}
}
