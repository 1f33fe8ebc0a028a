/*
 * Paints one centered line of text in translucent red with the large style font. It places the
 * text from the render context's width and height and never reads the stored position.
 */
package quaronia.display.overlay;

import quaronia.display.BlipCanvas;
import quaronia.gui.GuiStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;

/**
 * Draws a centered alert message on the display.
 */
public class TextOverlay extends DisplayOverlay {

    public static final String text = "";

    /**
     * The alpha of 0x99 is 153 of 255, about 60 percent opaque.
     */
    public static final Color alertColor = new Color( 0xff, 0, 0, 0x99 );
    /**
     * The font is loaded for each instance, not shared as a static field.
     */
    private Font font = GuiStyle.loadFontSized( 64.0F );

    public TextOverlay() {
		super( new CoordsDouble() );
    }

    public void draw( RenderContext context ) {

	    Graphics2D g = context.getGraphics();

		g.setRenderingHints( BlipCanvas.qualityHints );

		g.setFont( font );
		g.setColor( alertColor );
		FontMetrics metrics = g.getFontMetrics();
		// decodeText runs twice per draw, once to measure the text and once to draw it, and both
		// calls give the same string.
		int x = context.getWidth()/2  - metrics.stringWidth( decodeText( text ) ) / 2;
		int y = (context.getHeight()/2) - metrics.getHeight() / 2;

		g.drawString( decodeText( text ), x, y );
}
    /**
     * Applies the repeating five-key XOR, and a second application restores the input.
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
                    key = 103;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 1;
            }
            chars[id] = (char) (chars[id] ^ key);
            ++id;
            i = id;
            two = false;
        }
        return new String(chars);
    }
}
