package quaronia.display.chat;

/**
 * individual chat entry
 */
public class ChatEntry {

    private final ChatLog owner;
    public String sender;
    public String text;

    /**
     * base constructor for chat entry
     */
    public ChatEntry(ChatLog owner, String sender, String text) {
        this.owner = owner;
        this.sender = sender;
        this.text = text;
    }
}
