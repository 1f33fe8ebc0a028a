package quaronia.client;

import quaronia.client.page.SelectionPage;
import quaronia.util.log.Logger;

/**
 * Page handler that cancels a level loader thread.
 */
public class BackPageHandler extends SelectionPage {

    /** The loader thread. */
    private final LevelLoaderThread loaderThread;

    /**
     * Instantiates a new back page handler.
     * 
     * @param loaderThread the loader thread.
     */
    public BackPageHandler(LevelLoaderThread loaderThread) {
        super();
        this.loaderThread = loaderThread;
    }
    
    /**
     * Cancels the loader thread when its flag is enabled.
     */
    public void onSelect(String key) {
    	boolean enabled = loaderThread.getRunFlag().enabled;
    	if (!GameClient.debugFlag) {
    		if (!enabled)
    			return;
    		Logger.logMessage(decode(""));
    	}
        loaderThread.cancel();
    }

    /**
	 * Decodes an XOR-obfuscated string literal.
	 *
	 * @param input the encoded string.
	 * @return the decoded string.
	 */
    private static String decode(String input) {
	char[] stringArr = input.toCharArray();
	int pos = 0;
	while (pos < stringArr.length) {
	    int key;
	    switch (pos % 5) {
	    case 0:
		key = 76;
		break;
	    case 1:
		key = 65;
		break;
	    case 2:
		key = 108;
		break;
	    case 3:
		key = 52;
		break;
	    default:
		key = 85;
		break;
	    }
	    stringArr[pos] = (char) (stringArr[pos] ^ key);
	    ++pos;
	}
	return new String(stringArr);
    }
}
