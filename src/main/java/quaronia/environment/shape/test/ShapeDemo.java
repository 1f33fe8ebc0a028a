package quaronia.environment.shape.test;

import quaronia.environment.shape.HullBuilder;
import quaronia.environment.shape.Segment;
import quaronia.environment.shape.SegmentEnds;
import quaronia.environment.shape.Shape3;

import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * The shape demo prints a series of segment tests, then loads a shape and
 * shows it together with its traced hull.
 * 
 *
 */
public class ShapeDemo extends VehicleLoader
{

    public static void main(String[] args) throws Exception
    {
        // Set the logger.
        Logger.startup();
        
        // Load the stored variables.
        GlobalRegistry.initialize();
        
        //// Test for crosses ////////////////////////////////////////
        
        Segment segA = new Segment( 
                new CoordsInt( 460, -790 ), new CoordsInt( 370, -450 ) );
                
        Segment segB = new Segment( 
                new CoordsInt( 430, -680 ), new CoordsInt( 90, -770 ) );

        //// Test next problem //////////////////////////////////////
        
        // Points of the second segment:
        CoordsInt start = new CoordsInt(-28,17);
        CoordsInt end = new CoordsInt(-25,15);
        
        // Points of the first segment:
        CoordsInt clipStart = new CoordsInt(-36,-18);
        CoordsInt clipEnd = new CoordsInt(-27,16);
        
        // Build both segments:
        segA = new Segment( 
                clipStart, clipEnd );
                
        segB = new Segment( 
                start, end );
        
        try
        {


            System.out.println();
            System.out.println(xorDecode4("") 
            	+ segA.overlapsRounded(segB));
            
            System.out.println(xorDecode4("")
            		+ segA.overlaps2( segB ) );
            
           
            System.out.println(xorDecode4("") 
            		+ segA.overlaps( (SegmentEnds)segB ));
            
            System.out.println(xorDecode4("") 
            		+ segA.intersectsRounded(segB));
            
            System.out.println(xorDecode4("") 
            		+ segA.isParallelTo( segB ));
            
            // Debug.
            System.out.println(xorDecode4("") 
            		+ segA.getSlope());
            System.out.println(xorDecode4("") 
            		+ segB.getSlope());
            System.out.println();

            System.out.println(xorDecode4("")
            		+ (Math.abs( segA.getSlope()) -
            		  Math.abs( segB.getSlope() )) 
            		);
            
            System.out.println(xorDecode4("")
            		+ (Math.abs( segB.getSlope()) -
                    	  Math.abs( segA.getSlope() )) 
                    	);

            // Debug.
            double findX = Coords.findX(end.getY(), clipStart, clipEnd);
            double findY = Coords.findY(end.getX(), clipStart, clipEnd);

            System.out.println(xorDecode4("") + findX );
            System.out.println(xorDecode4("") + findY );
            System.out.println(xorDecode4("") 
            		+ Coords.roundInt(findX) );
            System.out.println(xorDecode4("") 
            		+ Coords.roundInt(findY) );



        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    	    
    	//// Load a shape ////////////////////////////////////////////
    	
    	// Load a shape.
        Shape3 shape = loadShape(args[0]);
    

   	

    	OverlayGridWindow frame = new OverlayGridWindow();
        WindowSetup panel = new WindowSetup(frame);
        panel.start();
    	
        frame.setVisible(true);
        
        frame.loadShape(shape);
        frame.repaint();
        
        Shape3 hull = HullBuilder.traceHull(shape);
        frame.repaint();
        frame.setOverlayShape(hull);
        frame.repaint();
        
        System.out.println(xorDecode4(""));

    }
    

	///// xorDecode 4/////////////////////////////////////////////////////////
	/**
	 * Deciphers the scrambled text into readable text.
	 * 
	 * @param val The scrambled text as a String.
	 * @return The readable text as a String.
	 */
	//// xorDecode ////////////////////////////////////////////////////
	private static String xorDecode4(String val)
	{     
		char[] cypher = { '\u0007', '6', 'j' , 's' , 'i' };     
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
