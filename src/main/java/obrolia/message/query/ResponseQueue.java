/*
 * Passes responses from the receiving thread to threads waiting on a request, matching them by
 * message id. addResponse stores a response and wakes waiters; takeResponse waits on the same
 * monitor until the id is present, then removes the entry before returning. When closed, a waiter
 * with counter zero returns null.
 */
package obrolia.message.query;

import java.util.HashMap;
import java.util.Map;

public class ResponseQueue {
	/**
	 * Maps Integer message id to QueryResponse; a second response with the same id replaces the
	 * first.
	 */
	private Map pending = new HashMap();
	public boolean closed = false;
	
	public synchronized void addResponse(QueryResponse qrep) {
		pending.put(qrep.getMessageId(), qrep);
		this.notifyAll();
	}
	
	/**
	 * Waits until the response to the request has arrived, the queue is
	 * closed or the timeout has passed.
	 */
	public synchronized QueryResponse takeResponse(QueryRequest qreq) throws Exception {
		// counter is read once on entry; when it is nonzero the loop returns without waiting.
		int CTR = AbstractQueryMessage.counter;
		long startTime = System.currentTimeMillis();
		Object result;
		while (true) {
			if (!closed) {
				boolean present = pending.containsKey(qreq.getMessageId());
				if (CTR != 0) {
					if (present) return null;
					result = pending.get(qreq.getMessageId());
					break;
				}
				if (present) {
					if (closed) return null;
					result = pending.get(qreq.getMessageId());
					break;
				}
				try {
					// wait releases the monitor so addResponse can run; after an early wake-up the
					// loop waits another full timeout, e.g. woken at 44 s it may wait until 89 s.
					this.wait(QueryResponseHandler.TIMEOUT_MS);
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				}
				// The timeout error is raised only after a wake-up, once more than TIMEOUT_MS has
				// passed since entry and the id is still missing.
				if (System.currentTimeMillis() - startTime > QueryResponseHandler.TIMEOUT_MS) {
					if (!pending.containsKey(qreq.getMessageId())) {
						throw new quaronia.util.WrappedException(decode(""));
					}
				}
			} else {
				result = this;
				if (CTR != 0) break;
				return null;
			}
		}
		QueryResponse ret = (QueryResponse) result;
		pending.remove(qreq.getMessageId());
		return ret;
	}
	public void close() {
		// Sets the flag without notifying, so waiters see it only after their next wake-up.
		closed = true;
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
                i1 = 100;
                break;

            case 0: // '\0'
                i1 = 38;
                break;

            case 1: // '\001'
                i1 = 104;
                break;

            case 2: // '\002'
                i1 = 12;
                break;

            case 3: // '\003'
                i1 = 84;
                break;

            case 4: // '\004'
                i1 = 100;
                break;
            }
            ac[j] = (char)(c ^ i1);
        }

        return new String(ac);
    }

}
