package quaronia.environment.shape.test;

import quaronia.environment.shape.Segment;
import quaronia.environment.shape.ShapeGrid;
import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import obrolia.coords.CoordsInt;

/**
 * Shows a window and adds a segment built from the arguments to a shape grid.
 * 
 */
public class ShapeTestLauncher
{

	public static void main(String[] args) throws Exception
	{
		int startx = Integer.parseInt(args[0]);
		int starty = Integer.parseInt(args[1]);
		int endx = Integer.parseInt(args[2]);
		int endy = Integer.parseInt(args[3]);

        Segment segment = new Segment(
        		new CoordsInt( startx, starty ), 
        		new CoordsInt( endx, endy ) );

		Logger.startup();
		
		GlobalRegistry.initialize();

		OverlayGridWindow frame = new OverlayGridWindow();
		WindowSetup panel = new WindowSetup(frame);
		panel.start();
		
		panel.setTitle( xorDecode("") );
		
		frame.setVisible(true);
		frame.repaint();
		
		new ShapeGrid(25).addShape(segment);
	}
	
	///// xorDecode /////////////////////////////////////////////////////////
	/**
	 * Deciphers the scrambled text into readable text.
	 * 
	 * @param val The scrambled text as a String.
	 * @return The readable text as a String.
	 */
	//// xorDecode ////////////////////////////////////////////////////
	private static String xorDecode(String val)
	{    
	    
	    // The encoding key.
		char[] cypher = { '\u0016', '2', '\u001e', 'A' , '#' };     
		
		// The encoded text as characters.
		char[] encoded = val.toCharArray();
		
		// Iterate through the text as characters.
		int i = 0;
		while (i < encoded.length)
		{       
		    // Get the character.
			char ch = encoded[i];       
			
			char key = cypher[i % cypher.length];
			
			char n = (char)(ch ^ key);
			encoded[i] = n;     
			i++;
		}
		return new String(encoded); 
		} 
	//// ---- xorDecode /////////////////////////////////////////////////////
}
