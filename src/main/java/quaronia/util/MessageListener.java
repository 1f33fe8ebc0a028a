/*
 * Callback that receives one text message per call.
 */
package quaronia.util;

public interface MessageListener {
    public void onMessage(String msg);
}
