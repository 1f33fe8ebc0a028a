/*
 * A shared view of a named member with an optional profile, implemented by MemberAuth and
 * MemberIdentity.
 */
package quaronia.member;

import java.util.Set;

public interface Membership {

	public boolean hasAllTags( Set tags );

	public String getName();

	public boolean hasProfile();
}
