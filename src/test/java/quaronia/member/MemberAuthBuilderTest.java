package quaronia.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.w3c.dom.DOMException;

public class MemberAuthBuilderTest
{
	/**
	 * The builder reads the member of the lobby's reply (JabberClient's
	 * refreshAuth): no password without its attribute, no profile without
	 * the (hidden) profile element. refreshAuth then sets the login name as
	 * the password, which must be the member's name: read under a hidden
	 * attribute name, that name is "", so the login is refused there.
	 * Writing stops at the first hidden element name, which the DOM refuses.
	 */
	@Test
	public void readMemberRefusesTheLoginAndWritingStopsAtTheHiddenElementName() throws Exception
	{
		MemberAuthBuilder builder = new MemberAuthBuilder();
		MemberAuth auth = (MemberAuth)builder.loadFromString("<member/>");
		assertFalse(auth.hasProfile() || auth.hasPassword());
		try {
			auth.setPassword("pilot");
			fail();
		}
		catch (RuntimeException refused) {
		}
		try {
			builder.toXml(auth);
			fail();
		}
		catch (DOMException e) {
			assertEquals(DOMException.INVALID_CHARACTER_ERR, e.code);
		}
	}
}
