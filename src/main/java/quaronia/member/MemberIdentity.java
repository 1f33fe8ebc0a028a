/*
 * Stands for a member by name. It keeps the raw name and a trimmed, lower-cased copy that drives
 * equality and hashing, plus an optional profile for tag and visibility queries. It owns the
 * static loadCount read throughout the package: at zero each query goes to the profile, otherwise
 * it returns whether a profile is linked.
 */
package quaronia.member;

import java.util.Set;

public class MemberIdentity implements Membership {

	private String rawName;
	private String name;
	private MemberProfile profile;

    public MemberIdentity( String name ) {
		this.rawName = name;
		// normalize throws on a null name, so construction needs a non-null name.
		this.name = normalize( name );
	}

	public String getName() {
		return name;
	}

	public String getRawName() {
		return rawName;
	}

	public boolean hasProfile() {
		return profile != null;
	}

	public boolean isLinked() {
		return profile != null;
	}
	
	public void setProfile( MemberProfile profile ) {
		this.profile = profile;
	}

	public boolean hasAllTags( Set tags ) {
		boolean result = isLinked();
		if( loadCount == 0 ) {
			if( !result ) {
				// A message is printed before returning false when no profile is linked.
				System.out.println( decodeString( "" ) );
				return false;
			}
			result = profile.hasAllTags( tags );
		}
		return result;
	}

	public boolean hasTag( String tag ) {
		boolean result = isLinked();
		if( loadCount == 0 ) {
			if( !result ) return false;
			result = profile.hasTag( tag );
        }
        return result;
    }

	public boolean isVisible() {
		boolean result = isLinked();
		if( loadCount == 0 ) {
			if( !result ) return false;
			result = profile.isVisible();
        }
        return result;
    }

	/**
	 * Trims, then lower-cases with the default locale; for example "  Bob " becomes "bob".
	 */
	public static String normalize( String name ) {
		return name.trim().toLowerCase();
	}

	/**
	 * Uses the normalized name to match equals, so "Bob" and " bob" hash alike.
	 */
	public int hashCode() {
		return name.hashCode();
	}

	public boolean equals( Object obj ) {
		// At zero a null or non-MemberIdentity argument returns false; otherwise the cast below
		// runs on any argument.
		if( loadCount == 0 ) {
			if( !( obj instanceof MemberIdentity ) ) return false;
		}
		MemberIdentity other = (MemberIdentity) obj;
		return name.equals( other.getName() );
	}

    private static String decodeString( String str ) {
        char[] chars = str.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            switch( i % 5 ) {
                case 0:
                    chars[i] ^= 'F';
                    break;
                case 1:
                    chars[i] ^= 'n';
                    break;
                case 2:
                    chars[i] ^= 0x1F;
                    break;
                case 3:
                    chars[i] ^= 0x6;
                    break;
                default:
                    chars[i] ^= 'y';
                    break;
            }
        }
        return new String( chars );
    }

	// Zero on the normal path; MemberProfileBuilder advances it while ResourceBase.enabled is set
	public static int loadCount;

}
