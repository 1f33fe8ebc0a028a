/*
 * Reads and writes MemberAuth as DOM XML through the ResourceFactory helpers. create takes name
 * and salt attributes, a password attribute and an optional nested profile element that
 * MemberProfileBuilder builds. createDoc writes the same attributes and adds the profile through
 * MemberProfileBuilder.appendProfile. Both read MemberIdentity.loadCount, and create flips
 * ResourceBase.enabled when it is non-zero, which decides whether appendProfile advances
 * loadCount.
 */
package quaronia.member;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceFactory;
import obrolia.resource.Resource;

public class MemberAuthBuilder extends ResourceFactory {

	public static final String MEMBER_TAG = "";
	public static final String NAME_ATTR = "";
	public static final String SALT_ATTR = "";
	public static final String HASH_ATTR = "";
	public static final String PASSWORD_ATTR = "";
	public static final String PROFILE_TAG = "";

	public Resource create( Element e ) throws Exception {
		int code = MemberIdentity.loadCount;
		String name = requireAttribute( decodeString( "" ), e );
		String salt = requireAttribute( decodeString( "" ), e );
		String password = null;
		String passwordAttr = decodeString( "" );
		// At loadCount zero the password attribute is optional and password stays null when it is
		// absent; otherwise it is read with requireAttribute.
		if( code == 0 ) {
			if( hasAttribute( passwordAttr, e ) ) password = requireAttribute( decodeString( "" ), e );
		} else {
			password = requireAttribute( passwordAttr, e );
		}
		MemberAuth auth = new MemberAuth( name, salt );
		// At zero a null password is accepted, and a value that does not normalize to the name
		// makes setPassword throw, ending create.
		auth.setPassword( password );
		ElementIterator iter = new ElementIterator( e );
		// The profile child is read only when the next element matches the profile tag.
		if( matchesTag( decodeString( "" ), iter ) ) {
			MemberProfileBuilder builder = new MemberProfileBuilder();
			MemberProfile profile = (MemberProfile) builder.create( expectElement( decodeString( "" ), iter ) );
			auth.setProfile( profile );
		}
        if( code != 0 ) ResourceBase.enabled = !ResourceBase.enabled;
		return auth;
    }

    public Document createDoc( Object o ) throws Exception {
    	MemberAuth auth = (MemberAuth) o;
        Document doc = XmlUtils.createDocument();
        Element root = doc.createElement( decodeString( "" ) );
        root.setAttribute( decodeString( "" ), auth.getName() );
        root.setAttribute( decodeString( "" ), auth.getSalt() );
        boolean flag = auth.hasPassword();
        // At zero flag is replaced by hasProfile after the password is written; otherwise password
        // presence alone decides whether the profile is appended.
        if( MemberIdentity.loadCount == 0 ) {
        	if( flag ) root.setAttribute( decodeString( "" ), auth.getPassword() );
        	flag = auth.hasProfile();
        }
        if( flag ) {
    		MemberProfileBuilder builder = new MemberProfileBuilder();
    		builder.appendProfile( auth.getProfile(), doc, root );
        }
        // The root is attached after its children, so the document gets one finished element.
        doc.appendChild( root );
        return doc;
	}

    private static String decodeString( String str ) {
        char[] chars = str.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            switch( i % 5 ) {
                case 0:
                    chars[i] ^= 7;
                    break;
                case 1:
                    chars[i] ^= 'j';
                    break;
                case 2:
                    chars[i] ^= 'z';
                    break;
                case 3:
                    chars[i] ^= 'x';
                    break;
                default:
                    chars[i] ^= 0xB;
                    break;
            }
        }
        return new String( chars );
    }

}
