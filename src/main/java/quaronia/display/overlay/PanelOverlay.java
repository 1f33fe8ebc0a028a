/*
 * Shows a fixed text panel centered in the render context. The panel object is created in the
 * constructor. On the first draw its bounds are set from the context size and its lines are added,
 * then it is painted every frame. While the shared mode is nonzero, initPanel runs on every draw.
 */
package quaronia.display.overlay;

import quaronia.display.TextPanel;

import java.awt.Graphics2D;

import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;

/**
 *   implementation of a TextPanel adapted for use in the 
 * display using the RenderContext
 */
public class PanelOverlay extends DisplayOverlay {
	
	public static final int panelWidth = 300;
	public static final int panelHeight = 400;
	
	private TextPanel panel;
	private boolean initialized = false;
	
	public PanelOverlay(){
		super( new CoordsDouble() );
		panel = new TextPanel();
	}
	
	private void initPanel( RenderContext context ){
		// Centers the 300 by 400 panel, so a 1000 by 800 context puts its top-left at 350, 200.
		int x = ( context.getWidth() / 2 ) - ( panelWidth / 2 );
		int y = ( context.getHeight() / 2 ) - ( panelHeight / 2 );

		panel.setBounds( x, y, panelWidth, panelHeight );
		
		// Seventeen of the eighteen lines go through decodeText, and one is added as given.
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( decodeText( "" ) );
		panel.addLine( "" );
		panel.addLine( decodeText( "" ) );
	
		// Layout runs once, after all lines are in and before initialized is set.
		panel.layout();
		
		initialized = true;
	}

	/* (non-Javadoc)
	 * @see quaronia.display.overlay.BaseOverlay#draw(obrolia.draw.RenderContext)
	 */
	public void draw( RenderContext context ){
		// Mode zero builds the panel once, while any other mode sets it up again on each draw.
		if( mode == 0){
			if ( !initialized ){
				initPanel( context );
			}
		} else {
			initPanel( context );
		}
		Graphics2D g = context.getGraphics();
		panel.draw( g );
	}
	
    /**
     * Each character is XORed with one of five fixed keys chosen by index modulo 5. Since XOR is
     * its own inverse, the same call both encodes and decodes.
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
                    key = 78;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 125;
            }
            chars[id] = (char) (chars[id] ^ key);
            ++id;
            i = id;
            two = false;
        }
        return new String(chars);
    }
}
