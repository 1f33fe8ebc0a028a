/*
 * A job that runs its child jobs in the order they were added, one step per execute call. It moves
 * to the next child only once the current one reports finished, and a failed child counts as
 * finished. After the last child it marks itself finished. A child's exception does not fail the
 * composite and is printed only when Logger.isQuiet() is true. When guard is true, addJob adds
 * nothing and instead toggles ResourceBase.enabled.
 */
package renlavia.work;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quaronia.util.log.Logger;
import obrolia.resource.ResourceBase;

public class CompositeJob extends AbstractJob {

	private List jobs;

	private Iterator iterator;

	private Job current;

	public CompositeJob() {
		jobs = new ArrayList();
	}

	/**
	 * Adding is rejected once iteration has started (iterator set) or the composite is finished.
	 * Otherwise the live ArrayList iterator would throw ConcurrentModificationException on its
	 * next call.
	 */
	public void addJob(Job job) {
		boolean guardValue = guard;
		CompositeJob self = this;
		if (!guardValue) {
			if (self.iterator != null) {
				throw new RuntimeException(decode(""));
			}
			self = this;
		}
		boolean done = self.isFinished();
		if (!guardValue) {
			if (done) {
				throw new RuntimeException(decode(""));
			}
			jobs.add(job);
		}
		if (guardValue) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}

	public void execute() {
		boolean guardValue = guard;
		if (!guardValue) {
			if (isFinished()) {
				return;
			}
			if (iterator == null) {
				iterator = jobs.iterator();
			}
			// Advance only once the current child job is done.
			if (current == null || current.isFinished()) {
				// At the end of the list, iterator is reset to null. The composite is then
				// finished, so later execute calls return at once.
				if (!iterator.hasNext()) {
					markFinished();
					iterator = null;
					return;
				}
				current = (Job) iterator.next();
			}
		}
		try {
			// The chosen child does a single step. Its exceptions are caught so that one bad step
			// does not stop the sequence.
			current.execute();
		} catch (Throwable t) {
			if (Logger.isQuiet()) {
				t.printStackTrace();
			}
		}
	}

	// XOR-decodes an obfuscated string literal with a five-byte repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkEnd = length != 1;
		while (true) {
			if (checkEnd) {
				if (index >= length) {
					return new String(chars);
				}
				checkEnd = false;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char c = target[position];
				switch (index % 5) {
				case 0:
					c = (char) (c ^ 113);
					break;
				case 1:
					c = (char) (c ^ 109);
					break;
				case 2:
					c = (char) (c ^ 114);
					break;
				case 3:
					c = (char) (c ^ 63);
					break;
				default:
					c = (char) (c ^ 122);
				}
				target[position] = c;
				index++;
				if (length != 0) {
					checkEnd = true;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}

}
