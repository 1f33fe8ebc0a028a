/*
 * Receives inbound messages and forwards the dispatchable ones to the DisplayManager while holding
 * the game client's message lock, which is flushed first. Around each forward it bumps the
 * activity counter, clears the default panel, and marks the display manager as running and then
 * finished. Afterwards it either flushes the default panel or writes a categorized log entry,
 * depending on the connection state.
 */
package quaronia.display;

import quaronia.client.GameClient;
import quaronia.util.log.Logger;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

public class ViewZoneMessageHandler extends MessageHandler2 {

    /**
     * Carries over from one message to the next, and starts false.
     */
    private boolean processed = false;

    public void receive(InboundMessage msg, MessageContext context) throws Exception {
        // The lock is held for the whole handling, so no other holder of this lock can run while a
        // message is processed.
        synchronized (GameClient.getMessageLock()) {
            GameClient.getMessageLock().flush();

            handleMessage(msg, context);
        }
    }

    public String getMessageHandlerName() {
        return decodeString("");
    }

    /**
     * Handle a received message. Exceptions are logged and rethrown; other
     * throwables are only logged.
     */
    private void handleMessage(InboundMessage msg, MessageContext context)
            throws Exception {
        try {
            ActivityCounter.increment();
            DisplayManager.getInstance().updateRunning();
            if (DefaultPanel.getInstance() != null) {
                DefaultPanel.getInstance().clear();
            }
            try {
                if (msg.isDispatchable()) {
                    DisplayManager.getInstance().receive(msg, context);
                }
            } catch (Throwable t) {
                Logger.logMessage(decodeString("")
                        + t.getMessage());
                // The outer handler catches this again and rethrows it only if it is an Exception.
                throw t;
            }

            DisplayManager.getInstance().updateFinished();
            // Becomes true whenever the context is open. It stays true while the context remains
            // connected and falls back to false on a message whose context is neither connected
            // nor open. While false, the default panel is flushed; while true, a categorized log
            // entry is written instead.
            processed = (context.isConnected() && processed) || context.isOpen();
            if (!processed) {
                if (DefaultPanel.getInstance() != null) {
                    try {
                        DefaultPanel.getInstance().flush();
                    } catch (Throwable t) {
                        Logger.logMessage(decodeString("")
                                + t.getMessage());
                        throw t;
                    }
                }
            } else {
                Logger
                        .logWithCategory(
                                decodeString(""),
                                decodeString(""));
            }
        } catch (Exception e) {
            Logger.logMessage(decodeString(""));
            Logger.logThrowable(e);
            throw e;
        } catch (Throwable t) {
            Logger.logMessage(decodeString(""));
            Logger.logThrowable(t);
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String input) {
        // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
        // applying the method twice gives back the input.
        char[] chars = input.toCharArray();
        int len = chars.length;
        boolean flag;
        // For any length, the loop handles indexes 0 through len - 1 and stops once i reaches len.
        if (len == 1) {
            flag = false;
        } else {
            flag = true;
        }
        int i = 0;
        while (true) {
            if (flag) {
                if (i >= len)
                    break;
                else
                    flag = false;
            }
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= 9;
                break;
            case 1:
                c ^= '0';
                break;
            case 2:
                c ^= '\t';
                break;
            case 3:
                c ^= '(';
                break;
            default:
                c ^= 'O';
                break;
            }
            chars[i] = c;
            i += 1;
            if (len != 0) {
                flag = true;
            } else {
                c = chars[i];
            }
        }
        return new String(chars);
    }

}
