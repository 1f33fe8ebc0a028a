/*
 * A query request whose createResponse resolves the message type used as the key when it is
 * transmitted. It loads the handler class by name once, caches it in the static handlerClass
 * shared by all requests, and asks the MessageContext for the handler registered under that
 * class's name.
 */
package obrolia.message.query;

import obrolia.message.MessageContext;
import obrolia.message.MessageType;

/**
 * A QueryRequest is sent to request some information.
 */
public class QueryRequest extends AbstractQueryMessage {
	
    static Class handlerClass;
    
    public QueryRequest() { }
    
	public MessageType createResponse(MessageContext messagecontext) {
		// While counter is zero a missing cache is filled by loading the class; once counter is
		// nonzero the cached class is used with no load.
		Class prototype = handlerClass;
    	if (counter == 0) {
	        if(handlerClass == null)
	            try {
	                prototype = handlerClass = loadClass(decode(""));
	            }
	            catch(ClassNotFoundException classnotfoundexception) {
	                // A missing class becomes an unchecked NoClassDefFoundError carrying the
	                // original exception as its cause, since createResponse declares no checked
	                // exceptions.
	                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
	            }
    	} else {
    		prototype = handlerClass;
    	}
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
                i1 = 68;
                break;

            case 0: // '\0'
                i1 = 111;
                break;

            case 1: // '\001'
                i1 = 35;
                break;

            case 2: // '\002'
                i1 = 47;
                break;

            case 3: // '\003'
                i1 = 58;
                break;

            case 4: // '\004'
                i1 = 68;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }
}
