/*
 * Hands each inbound message to the session's state dispatcher, which it looks up again on every
 * call through SessionSynthesis.getInstance(). Anything thrown during dispatch is logged along
 * with its stack trace before the handler decides whether to rethrow it.
 */
package quaronia.client.session;

import quaronia.util.log.Logger;
import quaronia.util.statecom.StateDirection;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

public class SessionStateMessageHandler extends MessageHandler2 {

    public String getMessageHandlerName() {
        return decrypt("");
    }
    
    public void receive(InboundMessage message, MessageContext context) throws Exception {
    	try {
            // Get the state dispatcher and dispatch the message.
    	    getStateDispatcher().receive(message, context);
    	} catch(Throwable e) {
    	    // The message is logged before the throwable, so the trace follows its heading in the
    	    // log.
    	    Logger.logMessage(decrypt(""));
    	    Logger.logThrowable(e);
    	    // Only exceptions are passed on; errors end here.
    	    if (e instanceof Exception) {
    	        throw (Exception) e;
    	    }
        }
    }
    
    private StateDirection getStateDispatcher() {
        // getInstance returns null if the registry lookup throws StoreException; the
        // NullPointerException that follows is caught in receive, logged and rethrown.
        return SessionSynthesis.getInstance().getStateDispatcher();
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        // Each char is XORed with a key chosen by its index mod 5; for example, index 4 falls to
        // the default case, key 116.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 83; break;
                case 1: key = 55; break;
                case 2: key = 67; break;
                case 3: key = 84; break;
                default: key = 116; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
