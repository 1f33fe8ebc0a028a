/*
 * Builds a BlipEventListener by reflection from a class name held in an attribute, then applies
 * configure so that the listener has its HashConfig.
 */
package quaronia.blip;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;

public class BlipEventListenerBuilderBase extends BlipEventListenerBuilder {

  public static final String lookupKey22 = "";

  public BlipEventListenerBuilderBase() {
  }

  public Resource create(Element element) throws Exception {
    // The class must be on the classpath and have an accessible no-argument constructor for
    // newInstance. A class that is not a BlipEventListener fails the cast.
    Class classBase = Class.forName(requireAttribute(decryptText2(
        lookupKey22), element));
    BlipEventListener blipEventListener = (BlipEventListener) classBase.
        newInstance();
    configure(element, blipEventListener);
    return blipEventListener;
  }

  /**
   * Turning a listener back into a document is not supported; this always throws.
   */
  public Document createDoc(Object obj) throws Exception {
    throw new UnsupportedOperationException(decryptText2(
        ""));
  }


  // XOR each character with a five-value rotating key
  private static String decryptText2(String text) {
    char[] aryChar = text.toCharArray();
    int len = aryChar.length;
    for (int i = 0; i < len; i++) {
      aryChar[i] = (char) (aryChar[i] ^
                           ( (i % 5 == 0) ? 47 : ( (i % 5 == 1) ? 94 :
          ( (i % 5 == 2) ? 103 : ( (i % 5 == 3) ? 31 : 17))))
          );
    }
    return new String(aryChar);
  }

}
