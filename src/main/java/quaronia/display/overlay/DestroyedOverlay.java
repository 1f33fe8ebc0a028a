/*
 * Swing component that paints one centered line in the large style font, with the text picked from
 * the game client's state. In mode zero, state 23 selects the title and state 24 the subtitle. Any
 * other state paints nothing. With a nonzero mode only state 23 leads to drawing, and then it
 * draws the subtitle.
 */
package quaronia.display.overlay;

import quaronia.client.GameClient;
import quaronia.display.BlipCanvas;
import quaronia.gui.GuiStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/** Draws a centered message over the screen, chosen by the client state */
public class DestroyedOverlay extends JComponent {
public static final String title="";
public static final String subtitle="";

	
	/**
	 * Color and font are computed once when the class loads and are shared by every instance.
	 */
	public static final Color textColor=GuiStyle.getBorderColor();
    public static final Font titleFont=GuiStyle.loadFontSized(64.0F);

	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint( Graphics graphicsIn ){
		Graphics2D graphics = (Graphics2D)graphicsIn;
		graphics.setRenderingHints( BlipCanvas.qualityHints );

		graphics.setFont(titleFont);
		graphics.setColor(textColor);
		FontMetrics metrics = graphics.getFontMetrics();
		
		String text = null;
		GameClient client = GameClient.getInstance();
		int client_state = client.getState();
		int expectedState = 23;
		if(BaseOverlay.mode == 0){
			if(client_state == expectedState){
				 text = decodeText( title );
			}else{
				// The state is read again here rather than reused, so the comparison with 24 sees
				// any change since the first read.
				client_state = client.getState();
				expectedState = 24;
			}
		}
		// A null text means state 23 was not matched in mode zero, or the mode is nonzero. Either
		// way the current state must equal expectedState, or paint returns without drawing.
		if(text == null){
			if ((client_state != expectedState)) return;
			 text = decodeText( subtitle );
		}
		// Centers horizontally by subtracting half the string width from the midpoint. drawString
		// takes y as the baseline, and half the line height is subtracted from the vertical
		// midpoint.
		graphics.drawString( 
				text, 
				getWidth() / 2 - metrics.stringWidth( text ) / 2,
				getHeight() / 2 - metrics.getHeight() / 2
		);
	}
	
	/**
	 * Same repeating five-key XOR as the other overlays, with its own keys; it runs on every
	 * paint.
	 */
	private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        // a single character is decoded on the first pass
        boolean two = size == 1;
        int i = 0;
        while (two || i < size) {
            int key;
            int id = i;
            switch (id % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 122;
            }
            chars[id] = (char) (chars[id] ^ key);
            ++id;
            i = id;
            two = false;
        }
        return new String(chars);
    }		

}
