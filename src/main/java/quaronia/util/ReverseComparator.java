/*
 * Reverses another comparator's ordering by negating its result; equals holds only for the same
 * instance.
 */
package quaronia.util;

import java.util.Comparator;

public class ReverseComparator implements Comparator {

	private Comparator delegate;
	
	public ReverseComparator(Comparator c) {
		delegate=c;
	}
	
	@Override
	public int compare(Object a, Object b) {
		return -delegate.compare(a, b);
	}
	
	public boolean equals(Object obj) {
		return obj==this;
	}

}
