/*
 * Checks VehicleValidator.validateTokens on the one token "booster": it must accept a width of
 * exactly THRESHOLD when the membership holds all tags, and throw VehicleConfigException for
 * THRESHOLD + 1 or for a membership that lacks the tags.
 */
package quaronia.vehicle;

import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Set;

import quaronia.member.Membership;

import org.junit.Test;

public class VehicleValidatorTest {

	/**
	 * The membership answers hasAllTags with the given flag whatever set it is asked about, gives
	 * a null name and always has a profile.
	 */
	private static Membership member(final boolean allTags) {
		return new Membership() {
			public boolean hasAllTags(Set tags) { return allTags; }
			public String getName() { return null; }
			public boolean hasProfile() { return true; }
		};
	}

	@Test
	public void rejectsWhatBreaksTheRules() throws Exception {
		Set tokens = Collections.singleton("booster");
		VehicleValidator.validateTokens(tokens, VehicleValidator.THRESHOLD, member(true));
		try {
			VehicleValidator.validateTokens(tokens, VehicleValidator.THRESHOLD + 1, member(true));
			fail("too wide");
		} catch (VehicleConfigException expected) {
		}
		try {
			VehicleValidator.validateTokens(tokens, 10, member(false));
			fail("module the membership lacks");
		} catch (VehicleConfigException expected) {
		}
	}
}
