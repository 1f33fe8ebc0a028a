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

    private Map sessions = new HashMap();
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

        short s = inboundmessage.readShort();
        Short short1 = new Short(s);
        if (!SYM && !sessions.containsKey(short1)) {
            short s1 = inboundmessage.readShort();
            DicedMessageSession diceddmessagesession = new DicedMessageSession(short1, s1);
            sessions.put(short1, diceddmessagesession);
        }
        
        DicedMessageSession diceddmessagesession1 = (DicedMessageSession)sessions.get(short1);
        diceddmessagesession1.receive(inboundmessage, messagecontext);
        if (!SYM) {
	        if(diceddmessagesession1.isComplete() && !SYM && !keepAlive)
	            sessions.remove(short1);
        } else if (!diceddmessagesession1.isComplete()) {
            sessions.remove(short1);
        }
    	if (ResourceBase.enabled) {
    		DicedConstants.flag = !SYM;
    	}
    }

    public BaseMessage getReply(short s) {
        DicedMessageSession diceddmessagesession = (DicedMessageSession)sessions.get(new Short(s));
        return diceddmessagesession.getMessage();
    }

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
