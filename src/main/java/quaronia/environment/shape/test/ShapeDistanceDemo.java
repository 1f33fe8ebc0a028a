package quaronia.environment.shape.test;

import quaronia.environment.shape.Segment;

import obrolia.coords.CoordsInt;

/**
 * Prints two segments and whether the first touches the second.
 * 
 */
public class ShapeDistanceDemo
{

    public static void main(String[] args)
        throws Exception
    {
        Segment segment1 = new Segment(
        		new CoordsInt( 20, -184 ), new CoordsInt( 28, -175 ));
        Segment segment2 = new Segment(
        		new CoordsInt( 10, -174 ), new CoordsInt( 34, -174 ));

        System.out.println(xorDecode("") + segment1);
        System.out.println(xorDecode("") + segment2);
        
        System.out.println(xorDecode("")
        		+ segment1.touches(segment2) );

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
		char[] cypher = { '~', '\t', '(', 'S' , '\u0015' };     
		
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
