// Stand-in for javax.xml.bind.PredicatedLists of the early-access (pre-1.0) XML binding runtime:
// lists that check each element put into them.
package javax.xml.bind;

import java.util.AbstractList;
import java.util.List;

public class PredicatedLists {
	public interface Predicate {
		void check(Object o);
	}

	public static List create(ValidatableObject owner, Predicate p, List backing) {
		return new CheckedList(p, backing);
	}

	public static List createInvalidating(ValidatableObject owner, Predicate p, List backing) {
		return create(owner, p, backing);
	}

	private static class CheckedList extends AbstractList {
		private final Predicate predicate;
		private final List backing;

		CheckedList(Predicate predicate, List backing) {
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
			return backing.set(i, o);
		}

		public void add(int i, Object o) {
			predicate.check(o);
			backing.add(i, o);
			modCount++;
		}

		public Object remove(int i) {
			Object old = backing.remove(i);
			modCount++;
			return old;
		}
	}
}
