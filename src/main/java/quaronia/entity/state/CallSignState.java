/*
 * A state element whose whole payload is one call-sign string. transmit writes it and receive
 * reads it back, so both sides must keep this single-string layout. A debug log line follows each,
 * built from xorString text and getName, which returns the call sign.
 */
package quaronia.entity.state;

import quaronia.util.log.Logger;
import quaronia.util.statecom.MessagableStateElement;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

public class CallSignState extends MessagableStateElement {
	private String callSign;

	public CallSignState(){
		
	}

	public CallSignState(String callSign) {
		this();
		this.callSign = callSign;
	}

	public String getRemoteClassKey() {
		return xorString("");
	}

	public String getName() {
		return callSign;
	}

	public void transmit(boolean isLocal, OutputMessage m, MessageContext context) throws Exception
	{
	    m.writeString(callSign);
	    // logging runs as the assertion's condition, so only while assertions are enabled
	    assert MatterState.mode == 0 &&
	    	Logger.logMessage(xorString("") +
	    	getName() + "");
	}

	public void receive(boolean isLocal, InboundMessage m, MessageContext context)
	    throws Exception
	{
	    // Replaces the call sign outright; unlike MatterState.setMatterState, no state change is
	    // fired.
	    callSign = m.readString();
	    // Besides needing assertions enabled, this logging also depends on the shared
	    // MatterState.mode being 0.
	    assert MatterState.mode == 0 && Logger
	    	.logMessage(xorString("") +
	    	getName() + "");	    
	    
	}
	
	// XORs each character with a repeating five-character key
	private static String xorString(String inString) {
        char[] enc = inString.toCharArray();
        int length = enc.length;
        int i = 0;
        // Each pass alternates a bound check with one XOR step; only a one-character input starts
        // with the XOR, as index 0 is then in range.
        boolean checkEnd = length != 1;
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    break;
                }
                checkEnd = false;
                continue;
            }
            enc[i] = (char) (enc[i] ^ "P&\u001eWF".charAt(i % 5));
            i += 1;
            checkEnd = true;
        }
        return new String(enc);
    }

}
