/*
 * Holds a member's normalized name, salt, stored hash, optional password and optional profile, and
 * answers tag queries by passing them to the profile. Most methods read the static
 * MemberIdentity.loadCount: at zero they run their full checks, otherwise they skip checks or
 * return a different result. verifyHash combines the name with the salt through XorCrypt, encrypts
 * the result with a StreamCipher and compares it to the stored hash. toString serializes through
 * MemberAuthBuilder.
 */
package quaronia.member;

import java.util.Set;

import renlavia.util.crypt.StreamCipher;
import renlavia.util.crypt.XorCrypt;

import obrolia.resource.ResourceBase;

public class MemberAuth extends ResourceBase implements Membership {
	/**
	 * Holds the name after MemberIdentity.normalize, so it is trimmed and lower-cased.
	 */
	private String name5;
	private String salt;
	/**
	 * No method here assigns hash, so while it is null verifyHash returns false at loadCount zero.
	 */
	private String hash;
	private String password;

	private MemberProfile profile;

	public MemberAuth() {
		this( decodeString( "" ) );
	}

	public MemberAuth( String name ) {
		this( name, decodeString( "" ) );
		// The name is passed as the password, which at loadCount zero passes the check because it
		// normalizes to name5 itself; for example " Ann " gives "ann" on both sides.
		setPassword( name );
	}

	public MemberAuth( String name, String salt ) {
		// normalize calls trim, so a null name throws a NullPointerException here.
		this.name5 = MemberIdentity.normalize( name );
		this.salt = salt;
	}

	public void setProfile( MemberProfile profile ) {
		this.profile = profile;
	}

	public MemberProfile getProfile() {
		return profile;
	}

	// Membership delegation
	public boolean hasAllTags( Set tags ) {
		boolean result = hasProfile();
		// At zero the profile decides; otherwise the result is only whether a profile is attached.
		if( MemberIdentity.loadCount == 0 ) {
			if( !result ) return false;
			result = profile.hasAllTags( tags );
		}
		return result;
	}

	public boolean hasProfile() {
		return profile != null;
	}

	public boolean hasTags() {
		int code = MemberIdentity.loadCount;
		boolean result = hasProfile();
		// Same split as hasAllTags: at zero an attached profile answers, otherwise presence of a
		// profile is returned.
		if( code == 0 ) {
			if( !result ) return false;
			result = profile.hasTags();
		}
		if( code == 0 ) {
            if( result ) return true;
            return false;
        }
		return result;
	}
	// end delegation

	public String getName() {
		return name5;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword( String password ) {
		int code = MemberIdentity.loadCount;
		if( code == 0 ) {
			// A null value is accepted; any other value must normalize to the member's name
			if( password != null && !name5.equals( MemberIdentity.normalize( password ) ) ) throw new RuntimeException( decodeString( "" ) );
			this.password = password;
			return;
		}
		// Off the normal path the value is only stored when already normalized, and the call always fails
		if( password.equals( MemberIdentity.normalize( password ) ) ) this.password = password;
		throw new RuntimeException( decodeString( "" ) );
	}

	public boolean hasPassword() {
		return password != null;
	}

	public String getSalt() {
		return salt;
	}

	public String getHash() {
		return hash;
	}

	public boolean verifyHash() {
		int code = MemberIdentity.loadCount;
		if( code == 0 ) {
			if( name5 == null ) return false;
			if( salt == null ) return false;
			if( hash == null ) return false;
		} else if( name5 == null ) {
			return false;
		}
		// Off the zero path only the name is checked, so a null salt or hash still reaches these
		// calls.
		String candidate = XorCrypt.xorStrings( name5, salt );
		StreamCipher cipher = new StreamCipher();
		// A new StreamCipher is made on every call, so no cipher state carries over between
		// checks.
		String candidateHash = cipher.encryptString( candidate );
        return candidateHash.equals( hash );
	}

	public String toString() {
		try {
			MemberAuthBuilder builder = new MemberAuthBuilder();
			return builder.toXml( this );
        } catch( Exception ex ) {
        	ex.printStackTrace();
        	// The stack trace is printed and a new RuntimeException is thrown without the original
        	// as its cause.
        	throw new RuntimeException( decodeString( "" ) );
        }
	}

    /**
     * XORs each char with one of five keys chosen by index mod 5, so the output has the input's
     * length and a second pass restores the input.
     */
    private static String decodeString( String str ) {
        char[] chars = str.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            switch( i % 5 ) {
                case 0:
                    chars[i] ^= 19;
                    break;
                case 1:
                    chars[i] ^= 7;
                    break;
                case 2:
                    chars[i] ^= 's';
                    break;
                case 3:
                    chars[i] ^= 'B';
                    break;
                default:
                    chars[i] ^= 'm';
                    break;
            }
        }
        return new String( chars );
    }
}
