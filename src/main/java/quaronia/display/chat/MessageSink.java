package quaronia.display.chat;

/**
 * this interface is implemented by anything that can receive a chat entry
 */
public interface MessageSink {

    /**
     * receive a message
     */
    public void receiveMessage(String sender, String text); 
}
