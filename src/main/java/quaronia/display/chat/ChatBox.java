package quaronia.display.chat;

import quaronia.client.ClientSession;
import quaronia.display.DisplayPage;
import quaronia.display.event.KeyEventHandler;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WParagraph;
import quaronia.gui.widget.WTextField;
import quaronia.gui.widget.WTransparentLayeredPane;
import quaronia.server.chat.ChatBroadcastHandler;
import quaronia.util.Refreshable;

import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import obrolia.message.OutputMessage;

/**
 * This is the chat box. It registers with the ChatLog singleton to show incoming messages,
 * and offers a text field to send chat or enter commands.
 */
public class ChatBox extends WTransparentLayeredPane implements MessageSink, Refreshable {
    
    public static final String EMPTY_TEXT = "", EMPTY_LABEL = "", EMPTY_PREFIX = "", EMPTY_SUFFIX = "", EMPTY_SEPARATOR = "";
    public static final int LAYER_MESSAGES = 1, LAYER_INPUT = 2;
    
    private LinkedList messages;
    private WTextField inputField;
    private KeyEventHandler listener;
    private ChatKeyListener keyListener;
    public static boolean active;
    
    //{{{ Constructor
    /**
     * @param listener is the key listener restored when the input field is hidden.
     */
    public ChatBox(KeyEventHandler listener) {
        super();
        
        this.listener = listener;
        this.keyListener = new ChatKeyListener(this);
        messages = new LinkedList();
        ChatLog.getInstance().setListener(this);
        
        // set up a field so we can submit input
        inputField = new WTextField();
        this.add(inputField);
        this.setLayer(inputField, LAYER_INPUT);
        inputField.setVisible(false);
        
        this.setInteractive(false);
    }//}}}
    
    //{{{ Set Bounds
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        inputField.setBounds(0, height - 25, width, 25);
    }//}}}
    
    //{{{ Get Input Top
    public int getInputTop() {
        return getHeight() - inputField.getHeight();
    }//}}}
    
    //{{{ Receive Message
    /**
     * called by the chat log, so we can show the message in the box.
     */
    public void receiveMessage(String sender, String text) {
            
        // create chat entry
        WParagraph entry = new WParagraph();
        entry.setFont( new Font( unscramble(EMPTY_TEXT), Font.PLAIN, 10 ) );
        entry.setTextColor( GuiStyle.getPaletteColor( 3 ) );
        entry.setBounds( 0, 0, getWidth(), 20 );
        entry.setFirstLineText( EMPTY_LABEL + sender + unscramble(EMPTY_SEPARATOR) );
        entry.setHighlightColor( GuiStyle.COLOR_BACKGROUND );
        entry.setText( text );
        entry.setTransparent( true );
        entry.setAlternateStyle( true );
        entry.setRenderingHints( GuiStyle.SPEED_HINTS );
        getMessagesHeight();
        messages.addFirst(entry);
        this.add(entry);
        
        this.setLayer( inputField, LAYER_MESSAGES );
        
        removeOverflow();
        
        onShow();
    }//}}}
        
    //{{{ Get Messages Height
    /**
     * get height consumed by messages.
     */
    private int getMessagesHeight() {
        int messagesHeight = 0;
            
        if (messages == null || messages.size() == 0) {
            return 0;
        }
        
        for (Iterator c=messages.iterator(); c.hasNext(); ) {
            WParagraph messageDisplay = (WParagraph) c.next();
            messagesHeight += messageDisplay.getHeight();
        }
        
        return messagesHeight;
    }//}}}
    
    //{{{ Remove Overflow
    /**
     * remove messages that don't fit
     */
    private void removeOverflow() {
        
        layoutMessages();
        
        WParagraph display = null;
        
        display = (WParagraph) messages.getLast();
        
        if (display.getY() + display.getHeight() < 0) {
            display = (WParagraph) messages.removeLast();
            this.remove(display);
            layoutMessages();
            removeOverflow();
        }
    }//}}}
    
    //{{{ Layout Messages
    /**
     * re-layout messages from the bottom
     */
    private void layoutMessages() {
        Iterator c = messages.iterator();
        int y = getInputTop();
        while (c.hasNext()) {
            WParagraph message = (WParagraph) c.next();
            y -= message.getHeight();
            message.setLocation(0, y);
        }
    }//}}}
    
    //{{{ Clear Messages
    /**
     * clear all messages and update display.
     */
     public void clearMessages() {
        
        for (Iterator i=messages.iterator();i.hasNext(); ) {
            WParagraph display = (WParagraph) i.next();
            this.remove(display);
        }
        
        messages.clear();
        
        onShow();
     }//}}}
        
    //{{{ Show Input
    /**
     * show a text field based on this chat system.
     */
    public void showInput() {
        inputField.setVisible(true);
        inputField.setFocused(true);
        GuiManager.getInstance().addKeyListener(keyListener);
        onShow();
    }//}}}
    
    //{{{ Submit Input
    private void submitInput() {
        
        // grab the text out of the text box if we can
        
        String text = inputField.getText();
        hideInput();
        
        if (text == null) {
            return;
        }
        
        // if it's blank, we're done
        if (text.trim().length() == 0) {
            return;
        }
	
	if (!text.startsWith(EMPTY_PREFIX))
	{
		try {
			OutputMessage message = new OutputMessage();
			ChatBroadcastHandler.sendMessage(
				message,
				ClientSession.getInstance().createReader(),
				text
			);
			
			ClientSession.getInstance().send(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} else
	{
		handleCommand(text);
	}
    }//}}}
	
    //{{{ Handle Command
    /**
     * submit a command we got from text
     * @return whether the command was passed on to the chat log
     */
	private boolean handleCommand(String text)
	{
		boolean handled = text.startsWith(EMPTY_PREFIX);
		if (!handled)
		{
			return false;
		}
		text = text.toLowerCase().trim();
		handled = text.startsWith(unscramble(EMPTY_SUFFIX));
		
		if (handled)
		{
			StringTokenizer st = new StringTokenizer(text, " ");
			if (st.hasMoreTokens())
			{
				st.nextToken();
				if (st.hasMoreTokens())
				{
					ChatLog.getInstance().sendChat(st.nextToken());
					return true;
				} else
				{
					return false;
				}
			} else
			{
				return false;
			}
		}
		
		handled = text.startsWith(unscramble(EMPTY_SEPARATOR));
		if (handled)
		{
			StringTokenizer st = new StringTokenizer(text, " ");
			if (st.hasMoreTokens())
			{
				st.nextToken();
				if (st.hasMoreTokens())
				{
					ChatLog.getInstance().sendAction(st.nextToken());
					return true;
				} else
				{
					return false;
				}
			} else
			{
				return false;
			}
		}
		
		handled = text.startsWith(unscramble(EMPTY_LABEL));
		if (handled)
		{
			DisplayPage.getInstance().toggleBigBoard();
			return false;
		}
		
		handled = text.startsWith(unscramble(EMPTY_TEXT));
		if (handled)
		{
			DisplayPage.getInstance().resetDisplay();
		}
		
		return false;
	}//}}}

	//{{{ Hide Input
    private void hideInput() {
        GuiManager gui = GuiManager.getInstance();
        inputField.clear();
        inputField.setVisible(false);
        gui.addKeyListener(listener);
        onShow();
    }//}}}
    
    //{{{ Refresh
    public void refresh() {
        
        if (messages != null) messages.clear();
        messages = null;
        
        inputField = null;
        listener = null;
        keyListener = null;
        ChatLog.getInstance().removeListener(this);
    }//}}}
    
    //{{{ Hide Input accessor for ChatKeyListener
    static void hideInputFor(ChatBox box) {
        box.hideInput();
    }//}}}
    
    //{{{ Submit Input accessor for ChatKeyListener
    static void submitInputFor(ChatBox box) {
        box.submitInput();
    }//}}}
    
    //{{{ Input Field accessor for ChatKeyListener
    static WTextField getInputField(ChatBox box) {
        return box.inputField;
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
			 		? (0x44)
			 		: (1 == (j % 5)
					? (0x47)
					: (2 == (j % 5)
					? (0x17)
					: (3 == (j % 5)
					? (0x40)
					: (0x67)))))
			);
		}
		return new String(t);
	}
	
}//}}}
