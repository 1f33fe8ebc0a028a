/*
 * Draws a text panel fixed near the top-left corner. The panel is created on the first draw,
 * filled by refresh and then painted every frame. While the shared mode is nonzero, each draw
 * builds it again.
 */
package quaronia.display.overlay;

import quaronia.display.TextPanel;

import java.awt.Graphics2D;

import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;

public class DebugPanelOverlay extends DisplayOverlay {
	
    public static final int panelWidth        = 300;
    public static final int panelHeight       = 200;



	private TextPanel panel;
	/**
	 * In mode zero, refresh returns early until this is true, because panel is still null before
	 * initPanel runs.
	 */
	private boolean initialized = false;

	public DebugPanelOverlay() {
		super( new CoordsDouble() );
	}

	private void initPanel( RenderContext context ) {
		// The panel sits at a fixed 5-pixel margin, so the context size plays no part in placing
		// it.
		int x = 5;
		int y = 5;

		panel = new TextPanel();
		panel.setVisible( true );
		panel.setBounds( x, y, panelWidth, panelHeight );

		initialized = true;
		// refresh runs after initialized is set, because its guard would otherwise return before
		// filling the panel.
		refresh();
	}

	public void refresh() {
		if( mode == 0){			
			if ( !initialized ) 
				return;
	
			panel.clear();
	        System.err.println(decodeText( "" ));
    		panel.addLine(decodeText( "" ));
		}
		panel.layout();
	}

	public void draw( RenderContext context ) {
		// A nonzero mode builds a new panel on every frame, while mode zero builds it only once.
		if( mode != 0){
			initPanel( context );
		} else {		
			if( !initialized ){
				initPanel( context );
			}
		}

		Graphics2D g = context.getGraphics();
		panel.draw( g );
	}

    /**
     * XORs each character with one of five keys picked by index modulo 5, so applying it twice
     * gives back the input.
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
                    key = 54;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 68;
            }
            chars[id] = (char) (chars[id] ^ key);
            ++id;
            i = id;
            two = false;
        }
        return new String(chars);
    }

}
