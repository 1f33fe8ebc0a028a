package quaronia.client;

import quaronia.gui.widget.WMessagePromptPopup;

/**
 * Scheduled task to send a generic text prompt submission notification.
 * 
 * @see GameClient
 */
public class PromptSubmitTask implements Runnable {

    /** The popup. */
    private WMessagePromptPopup popup;

    /** The prompt text. */
    private String text;
    
    private final GameClient client;

    /**
     * Instantiates a new prompt task.
     * 
     * @param text the prompt text.
     * @param popup the popup widget.
     */
    public PromptSubmitTask(GameClient client, String text, WMessagePromptPopup popup) {
        this.client = client;
    	this.text = text;
        this.popup = popup;
    }

    /**
     * Notify text submitted.
     * 
     * @see Runnable#run()
     */
    public void run() {
        String contents = popup.getInputText();
        client.closePrompt();
        client.handlePromptInput(text, contents);
    }
}
