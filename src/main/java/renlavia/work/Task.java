/*
 * A MessageHolder that logs its stored message, after a prefix from decode, each time it runs.
 * AbstractJob.fail sets the message right before calling run.
 */
package renlavia.work;

import quaronia.util.log.Logger;
import obrolia.resource.ResourceBase;

public class Task implements MessageHolder {

	private String message;

	public Task() {
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void run() {
		boolean guardValue = AbstractJob.guard;
		// A null message is logged as the text null, because string concatenation converts it.
		Logger.logMessage(decode("") + getMessage());
		// guard is static, so this flip switches every job onto the guarded paths, or back, for
		// all later calls. It happens on each run while ResourceBase.enabled is true.
		if (ResourceBase.enabled) {
			AbstractJob.guard = !guardValue;
		}
	}

	public void clear() {
		message = null;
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
					c = (char) (c ^ 121);
					break;
				case 1:
					c = (char) (c ^ 102);
					break;
				case 2:
					c = (char) (c ^ 2);
					break;
				case 3:
					c = (char) (c ^ 10);
					break;
				default:
					c = (char) (c ^ 56);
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
