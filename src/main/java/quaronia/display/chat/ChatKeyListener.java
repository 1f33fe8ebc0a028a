package quaronia.display.chat;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * listens for return so it can submit input, or for escape in which it can cancel input.
 */
public class ChatKeyListener extends KeyAdapter {

    private final ChatBox chatBox;

    //{{{ Constructor
    /**
     * construct with a reference to whatever chat box we are tied to.
     */
    public ChatKeyListener(ChatBox chatBox) {
        super();
        this.chatBox = chatBox;
    }//}}}

    public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            chatBox.hideInputFor(chatBox);
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            chatBox.submitInputFor(chatBox);
        } else {
            chatBox.getInputField(chatBox).keyPressed(evt);
            chatBox.onShow();
        }
    }
}
