/*
 * Reads the Java version from a system property and splits it on its first two dots into the
 * major, minor and revision of a Version. For "1.8.0_292" that gives 1, 8 and 0, because the
 * revision keeps only the digits after the second dot. With fewer than two dots, substring throws.
 */
package quaronia.util;

import quaronia.game.Version;

public class JavaVersion {
    public static Version getRuntimeVersion() {
        String versionStr = System.getProperties().getProperty(decodeString(""));
        int dot = versionStr.indexOf('.');
        int major = Integer.parseInt(versionStr.substring(0, dot));
        int dot2 = versionStr.indexOf('.', dot + 1);
        int minor = Integer.parseInt(versionStr.substring(dot + 1, dot2));
        int revision = Integer.parseInt(readDigits(versionStr, dot2 + 1));
        return new Version(major, minor, revision);
    }
    
    /**
     * Collects consecutive digits starting at p. A non-digit at p gives an empty string, which
     * parseInt rejects.
     */
    private static String readDigits(String s, int p) {
        StringBuffer digitBuf = new StringBuffer();
        int c = s.charAt(p);
        while (Character.isDigit((char) c) && p < s.length()) {
            digitBuf.append((char) c);
            p++;
            if (p >= s.length()) break;
            c = s.charAt(p);
        }
        return digitBuf.toString();
    }
    
    // decodes an obfuscated string literal
    private static String decodeString(String s) {
		char[] bits = s.toCharArray();
		char[] masks = new char[] {60, 9, 56, 79, 70};
		for (int i = 0, l = bits.length; i < l; i++)
			bits[i] ^= masks[i%5];
		return new String(bits);
	}
}
