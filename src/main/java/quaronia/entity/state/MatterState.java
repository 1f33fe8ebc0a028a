package quaronia.entity.state;

import quaronia.util.log.Logger;
import quaronia.util.statecom.MessagableStateElement;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

public class MatterState extends MessagableStateElement {
	public static int mode = 0;

	private byte matterState;

	public MatterState() {
	}

	public MatterState(byte matterState) {
		this();
		this.matterState = matterState;
	}

	public String getRemoteClassKey() {
		return xorString("");
	}

	public void setMatterState(byte matterState) {
		boolean changed = true;
		if (mode == 0) {
			if (this.matterState != matterState) {
				this.matterState = matterState;
			} else {
				changed = false;
			}
		}
		if (changed) {
			this.fireStateChange((byte) 2);
		}
	}

	public byte getMatterState() {
		return matterState;
	}

	public void transmit(boolean isLocal, OutputMessage m,
			MessageContext context) throws Exception {
		m.writeByte(getMatterState());
		
		// logging runs as the assertion's condition, so only while assertions are enabled
	    assert mode == 0 &&
	    	Logger.logMessage(xorString("") +
	    	getMatterState() + "");
	}

	public void receive(boolean isLocal, InboundMessage m,
			MessageContext context) throws Exception {
		setMatterState(m.readByte());
		
	    assert mode == 0 &&
	    	Logger.logMessage(xorString("") +
	    	getMatterState() + "");
		
	}
	
	// XORs each character with a repeating five-character key
	private static String xorString(String inString) {
        char[] enc = inString.toCharArray();
        int length = enc.length;
        int i = 0;
        boolean checkEnd = length != 1;
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    break;
                }
                checkEnd = false;
                continue;
            }
            enc[i] = (char) (enc[i] ^ "8\u0018i\u0006q".charAt(i % 5));
            i += 1;
            checkEnd = true;
        }
        return new String(enc);
    }

}
