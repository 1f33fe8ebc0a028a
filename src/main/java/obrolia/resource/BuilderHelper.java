/*
 * A ResourceFactory whose create and createDoc both throw on every call, with a private helper
 * that builds the exception messages by XORing each character with a key that repeats every five
 * positions.
 */
package obrolia.resource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuilderHelper extends ResourceFactory {

	/**
	 * Throws on every call, so loadFromString, loadFromDocument and parseDocument on this factory
	 * also end in this exception.
	 */
	public Resource create(Element element) throws Exception {
		throw new Exception(xorString2(""));
	}
	
	/**
	 * Throws on every call, so toXml on this factory fails before anything is serialized.
	 */
	public Document createDoc(Object object) throws Exception {
		throw new Exception(xorString2(""));
	}
        
        private static String xorString2(String input)
        {
            char[] c = input.toCharArray();
            int len = c.length;
            for(int i = 0; i < len; i++)
            {
                int factor = 0;
                // The key depends on the position modulo five; for example index 7 gives 7 % 5 =
                // 2, so that character is XORed with 87.
                switch (i % 5)
                {
                    case 0:
                    factor = 34;
                    break;
                    case 1:
                    factor = 38;
                    break;
                    case 2:
                    factor = 87;
                    break;
                    case 3:
                    factor = 44;
                    break;
                    case 4:
                    factor = 35;
                    break;
                }
                // XOR with the same key undoes itself, so passing a result back through the helper
                // restores the input.
                c[i] = (char) (c[i] ^ factor);
            }
            return new String(c);
        }

}
