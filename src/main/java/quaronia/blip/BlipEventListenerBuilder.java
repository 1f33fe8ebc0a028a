/*
 * Shared base for event listener factories. configure reads an optional config element from the
 * listener's XML and always leaves the listener with a HashConfig.
 */
package quaronia.blip;

import quaronia.util.ElementIterator;

import renlavia.config.HashConfig;
import renlavia.config.HashConfigBuilder;

import org.w3c.dom.Element;

import obrolia.resource.ResourceFactory;

public abstract class BlipEventListenerBuilder extends ResourceFactory {

  public static final String lookupKey19 = "";
  public static final String lookupKey20 = "";
  public static final String lookupKey21 = "";
  /**
   * A single static HashConfigBuilder is shared by every builder instance and subclass.
   */
  public static final HashConfigBuilder configBuilder = new HashConfigBuilder();

  public void configure(Element element, BlipEventListener blipEventListener) throws
      Exception {
    ElementIterator iterator = new ElementIterator(element);
    // Skips ahead to the config tag. It is then checked again, because the tag may be absent.
    skipUntilTag(BlipEventListenerBuilder.decryptText(lookupKey19),
                 iterator);
    if (matchesTag(BlipEventListenerBuilder.decryptText(lookupKey19),
                   iterator)) {
      Element cfg_element =
          expectElement(BlipEventListenerBuilder.decryptText(lookupKey19),
                        iterator);
      HashConfig hashConfig = (HashConfig) configBuilder.create(cfg_element);
      blipEventListener.setHashConfig(hashConfig);
      // Returning here keeps the parsed config from being replaced by the empty fallback below.
      return;

    }
    // Fall back to an empty config.
    blipEventListener.setHashConfig(new HashConfig());
  }

  // XOR each character with a five-value rotating key
  private static String decryptText(String text) {
    char[] aryChar = text.toCharArray();
    int len = aryChar.length;
    for (int i = 0; i < len; i++) {
      aryChar[i] = (char) (aryChar[i] ^
                           ( (i % 5 == 0) ? 7 : ( (i % 5 == 1) ? 101 :
          ( (i % 5 == 2) ? 69 : ( (i % 5 == 3) ? 99 : 108))))
          );
    }
    return new String(aryChar);
  }

}
