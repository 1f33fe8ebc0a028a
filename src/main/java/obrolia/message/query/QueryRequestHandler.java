/*
 * Serves incoming query requests: each message is read into a new QueryRequest, the QueryHandler
 * registered under its target name is looked up in the MessageContext, and that handler's handle
 * method is run with the request.
 */
package obrolia.message.query;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

public class QueryRequestHandler extends MessageHandler2 {

	public String getMessageHandlerName() {
        return decode("");
    }

	public void receive(InboundMessage inboundmessage, MessageContext messagecontext) throws Exception {
		// Any exception from reading the request, the lookup or the handler is printed and not
		// rethrown, so the caller of receive never sees it despite the throws clause.
		try {
			QueryRequest qreq = new QueryRequest();
			qreq.receive(inboundmessage, messagecontext);
			QueryHandler query = messagecontext.findQuery(qreq.getTargetName());
			// A missing handler is reported on standard error only while counter is zero.
			if (AbstractQueryMessage.counter == 0) {
				if (query == null) {
					System.err.println(decode("")+qreq.getTargetName()+decode(""));
				}
			}
			query.handle(qreq, messagecontext);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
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
                i1 = 84;
                break;

            case 0: // '\0'
                i1 = 79;
                break;

            case 1: // '\001'
                i1 = 70;
                break;

            case 2: // '\002'
                i1 = 12;
                break;

            case 3: // '\003'
                i1 = 109;
                break;

            case 4: // '\004'
                i1 = 84;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }

}
