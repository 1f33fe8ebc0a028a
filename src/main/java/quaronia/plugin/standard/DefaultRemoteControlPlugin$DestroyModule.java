/*
 * Key action bound to X: pressing it writes a decoded message to standard error, then calls
 * destroyModule on the plugin's context.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$DestroyModule extends PluginKeyAction {

    public DefaultRemoteControlPlugin$DestroyModule() {
        super(new HotKey(KeyEvent.VK_X));
    }

    public void onStart() throws Exception {
        // The message is printed before destroyModule runs, so it appears even if that call
        // throws.
        System.err.println(xorDecode(""));

        getPlugin().getContext().destroyModule();
    }

    /**
     * Each char is XORed with one of five masks, picked by its index mod 5; for example, index 7
     * uses the case-2 mask 0x3C.
     */
    private static String xorDecode( String ciphertext )
	{
		char[] chars = ciphertext.toCharArray();
		for( int i = 0, mask = 0; i < chars.length; ++i )
		{
			switch( i % 5 )
			{
				case 0: mask = 0x7D; break;
				case 1: mask = 0x3E; break;
				case 2: mask = 0x3C; break;
				case 3: mask = 0x66; break;
				default:mask = 0x59; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars);
	}
}
