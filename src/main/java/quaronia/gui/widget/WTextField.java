/*
 * Single-line text input that paints itself. Key presses append displayable characters, and
 * backspace drops the last one. Every change goes through setText, which applies the optional
 * length cap and schedules a GUI refresh. Painting fills a black bordered box and draws the text,
 * or one asterisk per character when masked, centred vertically. When the focused flag is set, a
 * one-pixel caret follows the text. The focused flag is set only through setFocused. Nothing here
 * registers the field as a key listener.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.util.Refreshable;

public class WTextField extends JComponent implements KeyListener, Refreshable  {

    // Text typed so far
    private String text = "";

    private boolean focused = false;
    private Font font;

    private boolean masked = false;
    /**
     * A value of -1, or any value of 0 or below, means no cap; setText truncates only when the cap
     * is positive.
     */
    private int maxLength = -1;

    /**
     * Outline rectangle, rebuilt by each setBounds call; while it is null, paintBackground draws
     * nothing.
     */
    private Shape shape;



    public WTextField() {
        WidgetTracker.registerComponent(this);
        setFont(new Font(xorDecode(""), 0, 10));
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Using w - 1 and h - 1 keeps the stroked outline on the last pixel row and column instead
        // of just outside the component.
        shape = new Rectangle2D.Float(0, 0, w - 1.0F, h - 1.0F);
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        // Builds a new font on each call; the font stored by setFont is used only by keyPressed,
        // to test which characters can be displayed.
        return new Font(xorDecode(""), 0, 10);
    }

    public void setMaxLength(int max) {
        this.maxLength = max;
    }

    public void clear() {
        setText("");
    }

    /**
     * Example: with maxLength 4, setText("abcdef") stores "abcd".
     */
    public void setText(String ipString) {
        this.text = ipString;
        if(maxLength>0) {

            if(text.length()>maxLength) text = text.substring(0, maxLength);

        }
        GuiManager.scheduleRefresh();
    }

    public String getText() {
        return text;
    }

    public String getDisplayText() {
        if (masked) {
            StringBuffer stars = new StringBuffer();
            // One star per character hides the content but shows the length.
            for(int i = 0; i < getText().length(); i++) {
                stars.append('*');
            }
            return stars.toString();
        } else {
            return getText();
        }
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;

        paintBackground(g);

        g.setRenderingHints(GuiStyle.SPEED_HINTS);
        if (isFocused()) {
            g.setColor(GuiStyle.getPaletteColor(3));
        } else {
            g.setColor(GuiStyle.getAccentColor());
        }

        g.setFont(getFont());

        FontMetrics fmetrics = g.getFontMetrics();

        // Baseline equals half the height plus half of the font height and leading. Example:
        // height 20, font height 12, leading 0 gives 10 + 6 = 16.
        int h = (int) (getHeight()/2f + (fmetrics.getHeight() + fmetrics.getLeading())/2f );



        String s = getDisplayText();
        g.drawString(s, 2,h);

        // A little cursor
        boolean cursor = isFocused();
        if (cursor) {
            g.setColor(GuiStyle.getBackgroundColor());
            // The text is drawn at x 2, so the caret starts at its width plus 2. Example: text 30
            // pixels wide puts the caret at x 32, running from y 2 to height minus 2.
            int offset = fmetrics.stringWidth(s);
            g.fill(new Rectangle2D.Float(offset + 2, 2, 1, getHeight() - 4));

        }

    }

    public void paintBackground(Graphics graphics) {
        if (shape==null) return;
        Graphics2D g = (Graphics2D) graphics;
        g.setColor(Color.black);
        g.fill(shape);
        g.setColor(GuiStyle.getDefaultColorAlt());
        g.draw(shape);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    private void deleteLastChar() {
        // Deleting from empty text does nothing.
        if (getText().length()<1) return;
        setText(getText().substring(0, getText().length() - 1));
    }

    // KeyListener methods

    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Backspace is recognised by key code first; any other key is appended only if the stored
        // font can display its character.
        if (keyCode == KeyEvent.VK_BACK_SPACE) {
            deleteLastChar();

        } else if (font.canDisplay(event.getKeyChar())) {
            // Appending goes through setText, so typing at the cap is discarded. Example: with
            // maxLength 3, "abc" plus 'd' becomes "abcd" and is cut back to "abc".
            setText(text + event.getKeyChar());
        }

    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    /**
     * Releases the outline, font and text. setBounds rebuilds the outline, but setFont and setText
     * are needed before the field handles keys or paints again.
     */
    public void refresh() {
        shape = null;
        font = null;
        text = null;
    }



    // XOR-decodes a string with a repeating five-value key
    private static  String xorDecode(String input) {
        char[] array = input.toCharArray();
        int len = array.length;
        int p = 0;
        int k = 0;
        while (p < len)
        {
            char c = array[p];
    		char c1 = 0;
    		// The key index is p % 5, with position 4 using the default branch; XOR with the same
    		// key restores the input.
    		switch (p % 5)
    		{
    		default: 
    			c1		= '{';
    			break;
    		case 0: 
    			c1 		= '\026';
    			break;
    		case 1: 
    			c1 		= 'l';
    			break;
    		case 2: 
    			c1 		= ']';
    			break;
    		case 3: 
    			c1 		= 'N';
    		}
            k = c ^ c1;
            array[p] = ((char)k);
            p++;
        }
        return new String(array);
    }
}
