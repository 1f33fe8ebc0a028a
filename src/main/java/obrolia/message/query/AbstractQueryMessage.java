/*
 * Holds the fields shared by query requests and responses (an Integer message id, a target name
 * and a source name) and moves them on and off the wire. transmit opens a child output message
 * keyed by the subclass's createResponse result and writes id, target and source in that order;
 * receive reads them back in the same order, so the two must change together. The public static
 * counter is shared by all query classes and raised by QueryResponseHandler.cancelWaiters; while
 * it is zero the name getters fill in null names.
 */
package obrolia.message.query;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceBase;

/**
 * Base class for query requests and query responses, which carry a
 * message id, a target name and a source name.
 */
public abstract class AbstractQueryMessage implements MessageHandler {

    private Integer messageId;
    private String sourceName;
    private String targetName;
    
    public abstract MessageType createResponse(MessageContext messagecontext);
    
    public void setMessageId(Integer integer) {
    	// Unboxes the argument, so a null Integer throws NullPointerException; the int overload
    	// then stores a new Integer.
    	this.setMessageId(integer.intValue());
    }

    public void setMessageId(int i) {
        messageId = new Integer(i);
    }

    public Integer getMessageId() {
        return messageId;
    }

    public String getSourceName() {
    	String prototype = sourceName;
    	// Only while counter is zero is a null name replaced by the decoded default; otherwise
    	// null is returned as is.
    	if (counter == 0) {
	        if(sourceName == null)
	            return decode("");
    	}
        return prototype;
    }

    public void setSourceName(String string) {
        sourceName = string;
    }

    public void setTargetName(String s1) {
        targetName = s1;
    }

    public String getTargetName() {
        String prototype = targetName;
        if (counter == 0) {
	        if(targetName == null){
	            return decode("");
	        }
        }
        return prototype;
    }

    public void transmit(OutputMessage outputmessage, MessageContext messagecontext) throws Exception {
    	// counter is read once before writing, so a change during the writes does not affect
    	// whether ResourceBase.enabled is flipped.
    	int CTR = counter;
    	OutputMessage child = outputmessage.beginChild();
    	child.setKey(createResponse(messagecontext));
        // The id must already be set, by setMessageId or receive, since intValue is called on it.
        child.writeInt(getMessageId().intValue());
        child.writeString(getTargetName());
        child.writeString(getSourceName());
    	if (CTR != 0) {
    		ResourceBase.enabled = !ResourceBase.enabled;
    	}
    }
    
    public void receive(InboundMessage inboundmessage, MessageContext messagecontext) throws Exception {
         setMessageId(inboundmessage.readInt());
         setTargetName(inboundmessage.readString());
         setSourceName(inboundmessage.readString());
    }
    
    public static int counter = 0;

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
                i1 = 78;
                break;

            case 0: // '\0'
                i1 = 29;
                break;

            case 1: // '\001'
                i1 = 9;
                break;

            case 2: // '\002'
                i1 = 28;
                break;

            case 3: // '\003'
                i1 = 95;
                break;

            case 4: // '\004'
                i1 = 78;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }
}
