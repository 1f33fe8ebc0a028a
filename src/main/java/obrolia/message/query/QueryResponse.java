/*
 * A query response that pairs with a QueryRequest through a shared message id. It is built either
 * from the request it answers, copying that id, or empty and then filled by receive when a
 * response arrives. createResponse follows the same cached class lookup as QueryRequest but with
 * its own static handlerClass, so the two caches are filled separately.
 */
package obrolia.message.query;

import obrolia.message.MessageContext;
import obrolia.message.MessageType;

/**
 * A QueryResponse is sent in response to a QueryRequest and carries
 * the same message id.
 */
public class QueryResponse extends AbstractQueryMessage {
	static Class handlerClass;

	public QueryResponse(QueryRequest qreq) {
		// Copying the id is what lets ResponseQueue match this response to the waiting request.
		this.setMessageId(qreq.getMessageId());
	}
	
    public QueryResponse() {}

	public MessageType createResponse(MessageContext messagecontext) {
		Class prototype = handlerClass;
    	if (counter == 0) {
        	if(handlerClass == null)
	            try {
	                prototype = handlerClass = loadClass(decode(""));
	            }
	            catch(ClassNotFoundException classnotfoundexception) {
	                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
	            }
    	} else {
    		prototype = handlerClass;
    	}
		// The result becomes the key of the child message written by transmit.
		return messagecontext.requireHandler(prototype.getName());
	}
	
    static Class loadClass(String s) throws ClassNotFoundException {
    	return Class.forName(s);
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
                i1 = 43;
                break;

            case 0: // '\0'
                i1 = 22;
                break;

            case 1: // '\001'
                i1 = 8;
                break;

            case 2: // '\002'
                i1 = 56;
                break;

            case 3: // '\003'
                i1 = 109;
                break;

            case 4: // '\004'
                i1 = 43;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }
}
