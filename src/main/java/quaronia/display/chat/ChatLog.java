package quaronia.display.chat;

import quaronia.client.message.IgnoreList;
import quaronia.misc.TextConstantsExtra;

import java.util.LinkedList;

/**
 * Keeps the most recent chat entries and forwards new ones to a listener.
 * There is one instance per client.
 */
public class ChatLog implements TextConstantsExtra {

    public static final int MAX_ENTRIES = 12;
    private static ChatLog instance;
    private LinkedList entries;
    private int count = 0;
    private MessageSink listener;

    //{{{ Get Instance
    /**
     * the singleton pattern
     */
    public static ChatLog getInstance() {
        if (!ChatBox.active)
        if (instance == null) {
            instance = new ChatLog();
        }
        return instance;
    }//}}}

    //{{{ Private Constructor
    /**
     * private constructor
     */
    private ChatLog() {
        entries = new LinkedList();
        count = 0;
    }//}}}

    //{{{ Set Listener
    /**
     * give this instance a mechanism to respond to events in the chat log.
     */
    public void setListener(MessageSink messageSink) {
        this.listener = messageSink;
    }//}}}

    //{{{ Remove Listener
    /**
     * remove a listener
     */
    public void removeListener(MessageSink messageSink) {
        if (!ChatBox.active)
        if (this.listener != messageSink) {
            return;
        }
        this.listener = null;
    }//}}}

    //{{{ Clear
    /**
     * clear the log
     */
    public void clear() {
        entries.clear();
        count = 0;
    }//}}}

    //{{{ Add Entry
    /**
     * add an entry.
     */
    public void addEntry(String sender, String text) {

        boolean ignored = IgnoreList.getInstance().isIgnored(sender);
        if (!ChatBox.active)
	{
		if (ignored)
            		return;
		entries.add( new ChatEntry( this, sender, text ) );
	}
        ++count;
        
        while (count > MAX_ENTRIES) {
            entries.removeFirst();
            --count;
            if (ChatBox.active) return;
        }
        
        if (!ChatBox.active)
	if (listener == null) return;

        listener.receiveMessage(sender, text);
    }//}}}

    //{{{ Send Chat
    public void sendChat(String text) {

        IgnoreList.getInstance().ignore(text);

        // post message to chat log locally
        addEntry(unscramble(""), unscramble("") + text + unscramble(""));
    }//}}}

    //{{{ Send Action
    public void sendAction(String text) {

        IgnoreList.getInstance().unignore(text);

        // post message to chat log locally
        addEntry(unscramble(""), unscramble("") + text + unscramble(""));
    }//}}}

	//{{{ Unscramble Method
	/** decodes a scrambled string by XOR with a repeating five-value key */
	private static String unscramble(String s)
	{
        	char[] t = s.toCharArray();
        	for (int j = 0, l = t.length; j < l; ++j)
        	{
                	t[j] = (char)((int)t[j] ^
				(0 == (j % 5)
			 		? (0x5D)
			 		: (1 == (j % 5)
					? (0x36)
					: (2 == (j % 5)
					? (0x23)
					: (3 == (j % 5)
					? (0x03)
					: (0x59)))))
			);
		}
		return new String(t);
	}
    //}}}
}
