/*
 * Checks a vehicle's requirements against a membership and raises VehicleConfigException on
 * failure. Schematics supply their module set and width. Free text is split on whitespace into
 * lowercase tokens. Both paths end in validateTokens, which rejects large values, then skips the
 * remaining checks when a system property matches, accepts an empty token set, and otherwise
 * requires membership.hasProfile and membership.hasAllTags to hold.
 */
package quaronia.vehicle;

import quaronia.member.Membership;
import quaronia.misc.TextConstants;
import quaronia.util.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class VehicleValidator implements TextConstants {
	private static VehicleValidator INSTANCE;
	public static final int THRESHOLD = 100000;

	static {
		INSTANCE = new VehicleValidator();
	}

	private VehicleValidator() {
	}

	public static boolean isLarge(Schematic schematic) {
		return isLarge(schematic.getWidth());
	}

	public static boolean isLarge(int value) {
		// The bound is exclusive: 100000 passes, while 100001 counts as large.
		return value > 100000;
	}

	public static void validateSchematic(Schematic schematic, Membership membership)
			throws VehicleConfigException {
		Set modules = null;
		try {
			modules = schematic.getModuleSet();
		} catch (Throwable ex) {
			throw new VehicleConfigException(decodeString(""));
		}

		validateTokens(modules, schematic.getWidth(), membership);
	}

	public static void parseAndValidate(String text, int value, Membership membership)
			throws VehicleConfigException {
		StringTokenizer tokenizer = new StringTokenizer(text);
		HashSet tokens = new HashSet();
		while (tokenizer.hasMoreTokens()) {
			// Tokens are trimmed and lowercased, so "Foo" and "foo" collapse into one set entry.
			String token = tokenizer.nextToken().trim().toLowerCase();
			tokens.add(token);
		}

		validateTokens(tokens, value, membership);
	}

	public static void validateTokens(Set tokens, int value, Membership membership)
			throws VehicleConfigException {
		// The size check runs first, so a large value fails even when the property check would
		// skip everything else.
		if (VehicleValidator.isLarge(value)) {
			throw new VehicleConfigException(decodeString(""));
		}

		// When the property matches, the method logs and returns, accepting any tokens and
		// membership.
		if (decodeString("").equals(System.getProperties().getProperty(decodeString("")))) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
			return;
		}

		// An empty set passes without touching membership, so a null membership is tolerated on
		// this path.
		if (tokens.isEmpty()) {
			return;
		}

		if (!membership.hasProfile()) {
			throw new VehicleConfigException(decodeString(""));
		}

		// The profile check comes first, so a membership without a profile fails before its tags
		// are examined.
		if (!membership.hasAllTags(tokens))
			throw new VehicleConfigException(decodeString(""));
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int j = chars.length;
		int i = 0;
		while (i < j) {
			char ch = chars[i];
			switch (i % 5) {
				case 0:
					ch = (char) (ch ^ 0x4D);
					break;
				case 1:
					ch = (char) (ch ^ 0x49);
					break;
				case 2:
					ch = (char) (ch ^ 0x2D);
					break;
				case 3:
					ch = (char) (ch ^ 0x39);
					break;
				default:
					ch = (char) (ch ^ 0x19);
			}
			chars[i] = ch;
			i++;
		}
		return new String(chars);
	}
}
