package quaronia.crypto.io;

import renlavia.util.crypt.StreamCipher;

/**
 * Decodes the text of an encoded file: the stream cipher is its own
 * inverse.
 */
public class EncodedTextDecoder
{
	public static String decode(String text)
	{
		return new StreamCipher().encryptString(text);
	}
}
