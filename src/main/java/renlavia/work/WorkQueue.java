/*
 * Runs queued jobs one at a time from the head of a list, as a service kept in the global
 * registry. Each runAll call first drops the leading jobs that are finished or failed, logging the
 * failures, and then calls execute on the first job that is still running. load and isStored look
 * the queue up under the key that getKey also returns.
 */
package renlavia.work;

import java.util.LinkedList;

import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

public class WorkQueue extends AbstractService {

	public static final String EMPTY = "";

	private LinkedList jobs;

	public WorkQueue() {
		jobs = new LinkedList();
	}

	/**
	 * If the registry lookup throws StoreException, a message is logged and null is returned, so
	 * callers must check for null.
	 */
	public static WorkQueue load() {
		try {
			return (WorkQueue) GlobalRegistry.getInstance().get(decode(EMPTY));
		} catch (StoreException se) {
			Logger.logMessage(decode(EMPTY));
			return null;
		}
	}

	public static boolean isStored() {
		return GlobalRegistry.getInstance().contains(decode(EMPTY));
	}

	public String getKey() {
		return decode(EMPTY);
	}

	public void start() throws ServiceException {
		super.start();
	}

	public void stop() throws ServiceException {
		super.stop();
	}

	public void dispose() throws ServiceException {
		super.dispose();
	}

	public void addJob(Job job) {
		jobs.add(job);
	}

	public void runAll() {
		// The guard flag is read once per call. While it is set, no job is removed or logged. An
		// unfinished head job is executed, a finished job that failed ends the call, and a
		// finished job that did not fail is executed again.
		boolean guardValue = AbstractJob.guard;
		if (jobs.isEmpty()) {
			return;
		}
		Job currentJob = (Job) jobs.getFirst();
		while (true) {
			boolean failed;
			if (!currentJob.isFinished()) {
				if (guardValue) {
					break;
				}
				failed = currentJob.isFailed();
				if (!failed) {
					break;
				}
				failed = currentJob.isFailed();
			} else {
				failed = currentJob.isFailed();
			}
			if (guardValue) {
				if (failed) {
					return;
				}
				currentJob = (Job) jobs.getFirst();
				break;
			}
			// Without the guard, a job leaves the head once it is finished or failed. Its error is
			// logged only if it failed, and cleanup always runs before it is removed.
			if (failed) {
				log(decode(EMPTY) + currentJob.getError());
			}
			currentJob.cleanup();
			jobs.removeFirst();
			if (jobs.isEmpty()) {
				return;
			}
			currentJob = (Job) jobs.getFirst();
		}
		// The loop reaches this call only through a break, so a job is executed only when one is
		// still in the list.
		currentJob.execute();
	}

	public void log(String message) {
		Logger.logMessage(message);
	}

	// XOR-decodes an obfuscated string literal with a five-byte repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		// Only a one-character input skips the first bounds check. For any other length, the index
		// is checked against the length before the first character is handled.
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
				// The key byte depends on index % 5, so positions 0, 5 and 10 all use the same key
				// byte.
				switch (index % 5) {
				case 0:
					c = (char) (c ^ 72);
					break;
				case 1:
					c = (char) (c ^ 3);
					break;
				case 2:
					c = (char) (c ^ 50);
					break;
				case 3:
					c = (char) (c ^ 125);
					break;
				default:
					c = (char) (c ^ 18);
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
