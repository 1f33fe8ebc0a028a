/*
 * Builds a diagonal segment from (-21,-21) to (21,21) and a radius of 10, prints both, asks
 * Coords.findIntersectionsOfCircle for where that segment meets a circle of that radius, and
 * prints two results. When ResourceBase.enabled is set, GridWindow.paused ends opposite to its
 * starting value.
 */
package quaronia.environment.shape.test;

import quaronia.environment.shape.CircleShape;
import quaronia.environment.shape.Segment;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;
import obrolia.resource.ResourceBase;

public class CircleIntersectionDemo
{
	public static void main(String[] args) throws Exception
	{
		boolean wasEnabled = GridWindow.paused;
		//// Create shapes //////////////////////////////////////////////////
		
		// Segment////////////////////////////////////////////////////////////
		Segment segment = new Segment(
				new CoordsInt( -21, -21 ), new CoordsInt( 21, 21 ) );
		
		// Circle ////////////////////////////////////////////////////////////
		double radius = 10;
		new CircleShape(null, radius);
		
		//// Test and display ///////////////////////////////////////////////
		System.out.println(xorDecode("") + segment);
		
		System.out.println(xorDecode("") + radius);

		///// Find interceptions //////////////////////////////////////////
		Coords[] interceptions = 
			Coords.findIntersectionsOfCircle(radius, 
    			segment.getStart(), segment.getEnd() );

		// Reading index 1 needs at least two returned points; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		System.out.println(xorDecode("") 
				+ interceptions[0]);
		System.out.println(xorDecode("") 
				+ interceptions[1]);
		
		if (ResourceBase.enabled)
		{
			GridWindow.paused = !wasEnabled; 
		}
		
	}
	
	// method : xorDecode
	private static String xorDecode(String val)
	{     
		char[] cypher = { '~', 'B', 'O', '3' , '`' };     
		char[] encoded = val.toCharArray();     
		int i = 0;
		while (i < encoded.length)
		{       
			char ch = encoded[i];       
			// The key cycles every five characters, so index 7 uses cypher[2]; applying XOR twice
			// restores a character, so this method both encodes and decodes.
			char key = cypher[i % cypher.length];       
			char n = (char)(ch ^ key);
			encoded[i] = n;     
			i++;
		}
		return new String(encoded); 
		} 
	
}
