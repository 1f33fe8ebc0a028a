/*
 * Holds a visibility flag and a set of tags stored in normalized form. The builders in this
 * package fill it through its protected setters.
 */
package quaronia.member;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obrolia.resource.ResourceBase;

public class MemberProfile extends ResourceBase {

	private boolean visible;
	private Set tags;

	protected MemberProfile() {
		visible = false;
		tags = new HashSet();
	}

	public boolean hasTag( String tag ) {
		// The query is normalized, so " Admin" matches a stored "admin".
		tag = normalize( tag );
		return tags.contains( tag );
	}

	public boolean hasAllTags( Set all ) {
		// The given set is not normalized, so its entries match only if already trimmed and
		// lower-cased.
		return tags.containsAll( all );
	}

	protected void addTag( String tag ) {
		tags.add( normalize( tag ) );
	}

	public boolean hasTags() {
		boolean empty = tags.isEmpty();
		// At zero this is true for a non-empty set; otherwise it reports emptiness.
		return MemberIdentity.loadCount != 0 ? empty : !empty;
	}

	protected void setVisible( boolean visible ) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	protected Iterator tagIterator() {
		return tags.iterator();
	}

	public Set getTags() {
		// Returns a copy, so changes by the caller do not reach the profile's set.
		Set copy = new HashSet();
		copy.addAll( tags );
		return copy;
	}

	public static String normalize( String tag ) {
		return tag.trim().toLowerCase();
	}

}
