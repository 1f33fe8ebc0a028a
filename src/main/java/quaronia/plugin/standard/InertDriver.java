/*
 * Driver whose only behavior is returning a single key, decoded once from a string and shared by
 * every instance.
 */
package quaronia.plugin.standard;

import quaronia.plugin.Driver;
import quaronia.plugin.DriverKey;

/**
 * Simple driver that does nothing beyond providing its driver key.
 */
public final class InertDriver
        extends Driver
{
    /**
     * Being static final, the key is built once at class load, and all instances return that same
     * object.
     */
    public static final DriverKey driverKey =
            new DriverKey(xorDecode(""));

    public final DriverKey getDriverKey()
    {
        return driverKey;
    }

    /**
     * Uses the same cycling XOR as the other classes here, but with its own five masks; for
     * example, index 3 uses 0x6B.
     */
    private static String xorDecode( String ciphertext )
	{
		char[] chars = ciphertext.toCharArray();
		for( int i = 0, mask = 0; i < chars.length; ++i )
		{
			switch( i % 5 )
			{
				case 0: mask = 0x09; break;
				case 1: mask = 0x24; break;
				case 2: mask = 0x3C; break;
				case 3: mask = 0x6B; break;
				default:mask = 0x50; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars);
	}
}
