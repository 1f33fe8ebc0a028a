package quaronia.environment.shape.test;

import quaronia.environment.shape.MultiSegmentHull;
import quaronia.environment.shape.Segment;
import quaronia.environment.shape.Shape3;

import quaronia.util.log.Logger;

import obrolia.coords.CoordsInt;
import obrolia.resource.ResourceBase;

/**
 * The HullTestApp shows the hull of a loaded shape in a window and adds test
 * segments to it.
 * 
 */
public class HullTestApp extends VehicleLoader
{

    /**
     * Run the hull test application.
     *
     * @param args The shape file name as the first argument.
     * @throws Throwable
     */
    public static void main(String[] args) throws Throwable
    {
    	// Remember the window flag.
        boolean wasEnabled = GridWindow.paused;
        
        
        Logger.startup();
        initializeApp();
        
        // Create the window.
        OverlayGridWindow frame = new OverlayGridWindow();
        
        // Load a shape.
        Shape3 shape = loadShape(args[0]);
        
        // Set owner to stubshape which returns null for its values.
        shape.setOwner(new StubShape());

        frame.setVisible(true);
        frame.repaint();
        
        MultiSegmentHull hull = (MultiSegmentHull)shape.getHull();
        hull.setOwner( new StubShape() );
        
        frame.setOverlayShape(hull);
        frame.repaint();
        
        // Create the window setup.
        WindowSetup panel = new WindowSetup(frame);
        panel.start();
        
        panel.setTitle( xorDecode2("") );
        
        //// Add segments ///////////////////////////////////////////////////
        
        hull.addSegment( new Segment(
        		new CoordsInt(-52,-250), new CoordsInt(0,0) ));
        hull.addSegment( new Segment(
        		new CoordsInt(52,-250), new CoordsInt(0,0) ));
        hull.addSegment( new Segment(
        		new CoordsInt(52,250), new CoordsInt(0,0) ));
        hull.addSegment( new Segment(
        		new CoordsInt(-52,250), new CoordsInt(0,0) ));
        
        hull.addSegment( new Segment(
        		new CoordsInt(-250,52), new CoordsInt(0,0) ));
        hull.addSegment( new Segment(
        		new CoordsInt(-250,-52), new CoordsInt(0,0) ));
        hull.addSegment( new Segment(
        		new CoordsInt(250,52), new CoordsInt(0,0) ));
        hull.addSegment( new Segment(
        		new CoordsInt(250,-52), new CoordsInt(0,0) ));
        
        if(wasEnabled)
        {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
        
    }
    
	///// xorDecode2 /////////////////////////////////////////////////////////
	/**
	 * Deciphers the scrambled text into readable text.
	 * 
	 * @param val The scrambled text as a String.
	 * @return The readable text as a String.
	 */
	//// xorDecode ////////////////////////////////////////////////////
	private static String xorDecode2(String val)
	{     
		char[] cypher = { '\u001b', '\f', 'M' , 'B' , 'n' };     
		char[] encoded = val.toCharArray();     
		int i = 0;
		while (i < encoded.length)
		{       
			char ch = encoded[i];       
			char key = cypher[i % cypher.length];
			char n = (char)(ch ^ key);
			encoded[i] = n;     
			i++;
		}
		return new String(encoded); 
		} 

}
