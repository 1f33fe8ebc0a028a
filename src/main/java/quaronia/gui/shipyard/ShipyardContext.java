package quaronia.gui.shipyard;

import quaronia.client.GameClient;
import quaronia.jabber.JabberClient;
import quaronia.member.MemberAuth;

/**
 * The shipyard's setting for the group sets drivers expect: the extra groups
 * (the drivers' powerUp, idbVerified) are for a logged-in member whose
 * membership data verifies.
 */
public class ShipyardContext {

	public static boolean getInstance() {
		MemberAuth member = GameClient.isConnected() ? JabberClient.getMemberAuthStatic() : null;
		return member != null && member.verifyHash();
	}
}
