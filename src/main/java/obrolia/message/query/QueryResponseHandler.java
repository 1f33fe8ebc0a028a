/*
 * Tracks outstanding query requests and their responses. assignId gives each request a fresh id
 * before it is sent, receive reads each incoming response and files it in the ResponseQueue, and
 * awaitResponse blocks the caller until the response with that request's id is there.
 * cancelWaiters closes the queue and wakes waiting threads.
 */
package obrolia.message.query;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.resource.ResourceBase;

public class QueryResponseHandler extends MessageHandler2 {
	/**
	 * Used by ResponseQueue.takeResponse both as the length of each wait and as its overall
	 * timeout.
	 */
	public static final long TIMEOUT_MS = 45000; // 45 seconds
	private int nextId = 0;
	private ResponseQueue responses = new ResponseQueue();
	
	public String getMessageHandlerName() {
        return decode("");
    }
	
	public void assignId(QueryRequest qreq) {
		// Ids count up from 0 per handler instance; after Integer.MAX_VALUE the increment wraps to
		// Integer.MIN_VALUE.
		qreq.setMessageId(nextId++);
	}
	
	public QueryResponse awaitResponse(QueryRequest qreq) throws Exception {
		return responses.takeResponse(qreq);
	}

	public void receive(InboundMessage inboundmessage, MessageContext messagecontext) throws Exception {
		QueryResponse qres = new QueryResponse();
		qres.receive(inboundmessage, messagecontext);
		responses.addResponse(qres);
	}
	
	public void cancelWaiters() {
		int CTR = AbstractQueryMessage.counter;
		responses.closed = true;
		// notifyAll must be called while holding the queue's monitor, or it throws
		// IllegalMonitorStateException.
		synchronized(responses) {
			responses.notifyAll();
		}
		if (ResourceBase.enabled) {
			CTR++;
			AbstractQueryMessage.counter = CTR;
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
                i1 = 127;
                break;

            case 0: // '\0'
                i1 = 57;
                break;

            case 1: // '\001'
                i1 = 71;
                break;

            case 2: // '\002'
                i1 = 127;
                break;

            case 3: // '\003'
                i1 = 25;
                break;

            case 4: // '\004'
                i1 = 127;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }
}
