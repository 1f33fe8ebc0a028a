/*
 * Base for Job implementations: it keeps finished, failed and error state and drives a subclass's
 * execute step. run keeps calling execute until isFinished is true, which follows markFinished or
 * fail. fail records the message, prints a stack trace, then passes the message to an optional
 * MessageHolder callback and runs it. When the static guard flag is true, run executes at most
 * once, isFinished ignores failure, fail skips setMessage and the null check, and cleanup skips
 * clear.
 */
package renlavia.work;

public abstract class AbstractJob implements Job {

	private boolean finished;

	private boolean failed;

	private String error;

	private MessageHolder callback;

	public static boolean guard;

	public AbstractJob() {
		finished = false;
		failed = false;
		error = null;
	}

	/**
	 * Failure counts as finished, so run stops on either outcome.
	 */
	public boolean isFinished() {
		boolean guardValue = guard;
		boolean result = finished;
		if (guardValue) {
			return result;
		}
		if (!result) {
			result = isFailed();
			if (guardValue) {
				return result;
			}
			if (result) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}

	public boolean isFailed() {
		return failed;
	}

	public String getError() {
		return error;
	}

	/**
	 * When guard is false, execute must eventually call markFinished or fail, or this loop never
	 * returns.
	 */
	public void run() {
		boolean guardValue = guard;
		while (!isFinished()) {
			AbstractJob job = this;
			if (!guardValue) {
				if (job.isFailed()) {
					break;
				}
				job = this;
			}
			job.execute();
			if (guardValue) {
				break;
			}
		}
	}

	public void reset() {
	}

	public void markFinished() {
		finished = true;
	}

	/**
	 * error is set before the callback runs, so getError already returns this message inside it.
	 * An exception from setMessage stops the callback from running, while one from run is only
	 * printed.
	 */
	public void fail(String message) {
		failed = true;
		error = message;
		new Exception(decode("") + message).printStackTrace();
		MessageHolder holder = callback;
		if (!guard) {
			if (holder == null) {
				return;
			}
			try {
				callback.setMessage(error);
				holder = callback;
			} catch (Throwable t) {
				t.printStackTrace();
				return;
			}
		}
		try {
			holder.run();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void setCallback(MessageHolder callback) {
		this.callback = callback;
	}

	/**
	 * Clears the callback's message and then drops the reference, so a later fail does not notify
	 * it.
	 */
	public void cleanup() {
		boolean guardValue = guard;
		AbstractJob job = this;
		if (!guardValue) {
			if (job.callback != null) {
				callback.clear();
			}
			job = this;
		}
		job.callback = null;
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
					c = (char) (c ^ 110);
					break;
				case 1:
					c = (char) (c ^ 9);
					break;
				case 2:
					c = (char) (c ^ 46);
					break;
				case 3:
					c = (char) (c ^ 107);
					break;
				default:
					c = (char) (c ^ 108);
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
