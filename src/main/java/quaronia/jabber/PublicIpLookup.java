package quaronia.jabber;

import quaronia.misc.TextConstantsExtra;
import quaronia.util.log.Logger;

/**
 * Uses the server to get the public ip address of this client.
 */

public class PublicIpLookup implements TextConstantsExtra {
	public static final String label = "";

	public static final int port = 7051;

	private static String cachedAddress;

	public static String getPublicAddress() {
		try {
			if (cachedAddress == null) {
				Logger.logWithCategory(decode(""), decode(""));
				cachedAddress = new AddressFetcher().fetch();
				if (cachedAddress == null) {
					Logger.logWithCategory(decode(""), decode("")
							+ cachedAddress + "");
				}
			}
		} catch (final Exception e) {
			Logger.logWithCategory(decode(""), decode(""));
		}

		return cachedAddress == null ? decode("") : cachedAddress;
	}

	/**
	 * Determine if a given string equals or refers to this client.
	 *
	 * @param ipAddress Address to check; surrounding whitespace is ignored.
	 * @return True if the given string matches a fixed value or this
	 * client's public ip address.
	 */
	public static boolean matchesPublicAddress(final String ipAddress) {
		final String trimAddress = ipAddress.trim();
		return decode("").equals(trimAddress)
				|| getPublicAddress().equals(trimAddress);
	}

	private static String decode(final String string) {
		final char[] chars = string.toCharArray();
		int i = 0;
		int length = chars.length;
		int check = 0;
		if (length != 1) check = 1;
		do {
			if (check != 0) {
				if (i >= length) break;
				check = 0;
				continue;
			}
			char[] target = chars;
			int index = i;
			do {
				char c = target[index];
				int key;
				switch (i % 5) {
					case 0:
					key = 39;
					break;

					case 1:
					key = 82;
					break;

					case 2:
					key = 27;
					break;

					case 3:
					key = 105;
					break;

					default:
					key = 6;
					break;
				}
				target[index] = (char)(c ^ key);
				i++;
				if (length != 0) {
					check = 1;
					break;
				}
				target = chars;
				index = length;
			}
			while (true);
		}
		while (true);
		return new String(chars);
	}
}
