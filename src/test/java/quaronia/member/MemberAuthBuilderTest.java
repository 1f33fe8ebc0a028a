package quaronia.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.w3c.dom.DOMException;

public class MemberAuthBuilderTest
{
	/**
	 * The builder reads a member from XML: name and salt from its (hidden)
	 * attribute names, no profile without the (hidden) profile element.
	 * Writing stops at the first hidden element name, which the DOM refuses.
	 */
	@Test
	public void readsAMemberAndStopsWritingAtTheHiddenElementName() throws Exception
	{
		MemberAuthBuilder builder = new MemberAuthBuilder();
		MemberAuth auth = (MemberAuth)builder.loadFromString("<member/>");
		assertEquals("", auth.getName());
		assertEquals("", auth.getSalt());
		assertFalse(auth.hasProfile() || auth.hasPassword());
		try {
			builder.toXml(auth);
			fail();
		}
		catch (DOMException e) {
			assertEquals(DOMException.INVALID_CHARACTER_ERR, e.code);
		}
	}
}
