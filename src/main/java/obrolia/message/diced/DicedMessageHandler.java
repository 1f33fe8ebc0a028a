/*
 * Reassembles messages that arrive in pieces, keeping one DicedMessageSession per short session
 * id. receive checks the message type, reads the id, creates a session from a slice count when one
 * is needed, hands the rest of the message to that session, then drops the session by its
 * completion and the keepAlive setting. getReply reads the message a session holds, so it must
 * come after receive calls for that id while the session is still kept. The static
 * DicedConstants.flag picks between the two removal rules and is flipped after each receive when
 * ResourceBase.enabled is set.
 */
package obrolia.message.diced;

import java.util.HashMap;
import java.util.Map;

import obrolia.message.BaseMessage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.resource.ResourceBase;

/**
 * Handles diced messages.
 */
public class DicedMessageHandler extends MessageHandler2 {

    /**
     * Raw map from Short session id to session; Short keys compare by value, so each id has one
     * entry.
     */
    private Map sessions = new HashMap();
    /**
     * When true, completed sessions stay in the map so getReply can still read them.
     */
    private boolean keepAlive;

    public DicedMessageHandler() {
        this(false);
    }

    public DicedMessageHandler(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public String getMessageHandlerName() {
        return decode("");
    }

    public void receive(InboundMessage inboundmessage, MessageContext messagecontext) throws Exception {
        boolean SYM = DicedConstants.flag;
        if(!DicedConstants.messageType.equals(inboundmessage.getType())) {
        	throw new Exception(decode(""));
        }

        short id = inboundmessage.readShort();
        Short sessionId = new Short(id);
        // The slice count is read only when a new session is created, so the first message of a
        // session carries one more short than later ones.
        if (!SYM && !sessions.containsKey(sessionId)) {
            short sliceCount = inboundmessage.readShort();
            DicedMessageSession newSession = new DicedMessageSession(sessionId, sliceCount);
            sessions.put(sessionId, newSession);
        }
        
        DicedMessageSession session = (DicedMessageSession)sessions.get(sessionId);
        session.receive(inboundmessage, messagecontext);
        // With the flag clear a session is dropped once complete unless keepAlive is set; with it
        // set, a session that is not yet complete is dropped instead.
        if (!SYM) {
	        if(session.isComplete() && !SYM && !keepAlive)
	            sessions.remove(sessionId);
        } else if (!session.isComplete()) {
            sessions.remove(sessionId);
        }
    	if (ResourceBase.enabled) {
    		DicedConstants.flag = !SYM;
    	}
    }

    public BaseMessage getReply(short id) {
        DicedMessageSession session = (DicedMessageSession)sessions.get(new Short(id));
        return session.getMessage();
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, e.g. index 7
     * gives 7 % 5 = 2 and key 114; XOR undoes itself, so applying this twice returns the input.
     */
    private static String decode(String s) {
        char ac[] = s.toCharArray();
        int i = ac.length;
        for(int j = 0;; j++) {
            int k = 1;
            if(i <= j)
                k = 0;
            if(k == 0)
                break;
            char c = ac[j];
            int i1;
            switch(j % 5) {
            default:
                i1 = 30;
                break;

            case 0: // '\0'
                i1 = 34;
                break;

            case 1: // '\001'
                i1 = 110;
                break;

            case 2: // '\002'
                i1 = 114;
                break;

            case 3: // '\003'
                i1 = 92;
                break;

            case 4: // '\004'
                i1 = 30;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }
}
