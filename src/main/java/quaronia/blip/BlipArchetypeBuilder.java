/*
 * Parses a blip archetype element into a BlipArchetype. Optional attributes set its movement and
 * display flags, a nested block lists its state listener archetypes, and an optional events block
 * maps event type names to BlipEventListeners. Tag and attribute names all come from decryptText
 * with this class's own key. Each event listener's data is taken from the SummaryConfig named on
 * the events block, so that resource must be loadable from the ResourceManager while create runs.
 */
package quaronia.blip;

import quaronia.util.ElementIterator;

import renlavia.config.HashConfig;
import renlavia.data.DataConfig;
import renlavia.data.summary.SummaryConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;
import obrolia.resource.ResourceManager;

public class BlipArchetypeBuilder extends ResourceFactory {


  public static final String lookupKey1 = "";
  public static final String lookupKey2 = "";
  public static final String lookupKey3 = "";
  public static final String lookupKey4 = "";
  public static final String lookupKey5 = "";
  public static final String lookupKey6 = "";
  public static final String lookupKey7 = "";
  public static final String lookupKey8 = "";
  public static final String lookupKey9 = "";
  public static final String lookupKey10 = "";
  public static final String lookupKey11 = "";
  public static final String lookupKey12 = "";
  public static final String lookupKey13 = "";
  public static final String lookupKey14 = "";
  public static final String lookupKey15 = "";
  public static final String lookupKey16 = "";
  public static final String lookupKey17 = "";
  public static final String lookupKey18 = "";

  /**
   * Not supported; always throws.
   */
  public Document createDoc(Object obj) throws Exception {
    throw new Exception(BlipArchetypeBuilder.decryptText(""));
  }

  /**
   * Builds a BlipArchetype from its element: the attribute flags, the state
   * listener archetypes and, if present, the event listeners.
   */
  public Resource create(Element element) throws Exception {
    // The archetype starts with its defaults: moveable, velocity and canTrimVelocity true;
    // repulser, background and ageMatters false; maxVelocity -1. Each attribute below overrides a
    // default only when it is present.
    BlipArchetype blipArchetype = new BlipArchetype();

    ElementIterator eIt = new ElementIterator(element);

    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      // A flag is set true only when the attribute text exactly equals the fixed string from
      // decryptText. Any other value, including a different letter case, sets it false.
      blipArchetype.setMoveable(BlipArchetypeBuilder.decryptText("").
                                equals(requireAttribute(
          BlipArchetypeBuilder.decryptText(""), element)));
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      blipArchetype.setVelocity(BlipArchetypeBuilder.decryptText("").
                                equals(requireAttribute(
          BlipArchetypeBuilder.decryptText(""), element)));
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      blipArchetype.setRepulser(BlipArchetypeBuilder.decryptText("").
                                equals(requireAttribute(
          BlipArchetypeBuilder.decryptText(""), element)));
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      blipArchetype.setAgeMatters(BlipArchetypeBuilder.decryptText("").
                                  equals(requireAttribute(
          BlipArchetypeBuilder.decryptText(""), element)));
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      blipArchetype.setBackground(BlipArchetypeBuilder.decryptText("").
                                  equals(requireAttribute(
          BlipArchetypeBuilder.decryptText(""), element)));
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      // Double.parseDouble throws NumberFormatException on non-numeric text, which aborts create.
      // A value of -1 or less, e.g. -2.5, leaves hasMaxVelocity false.
      blipArchetype.setMaxVelocity(Double.parseDouble(requireAttribute(
          BlipArchetypeBuilder.decryptText(""), element)));
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      blipArchetype.setCanTrimVelocity(BlipArchetypeBuilder.
                                       decryptText("").equals(
          requireAttribute(BlipArchetypeBuilder.decryptText(""),
                           element)));
    }

    // Moves eIt to the state listener block. The element after it is then read and cast without a
    // hasNext check.
    skipUntilTag(BlipArchetypeBuilder.decryptText(""), eIt);

    ElementIterator it = new ElementIterator( (Element)eIt.next());
    List list = new ArrayList();
    // Children are added in document order, and createStateListeners later builds listeners in
    // that same order.
    while (it.hasNext()) {
      Element cmp_element = (Element) it.next();
      list.add(createStateListener(cmp_element));
    }
    blipArchetype.setStateListenerList(list);

    Map eventMap;
    // The events block is optional. Without it the archetype gets an empty, mutable HashMap; with
    // it the map is wrapped unmodifiable.
    if (matchesTag(BlipArchetypeBuilder.decryptText(""), eIt)) {
      Element par_element = expectElement(BlipArchetypeBuilder.decryptText(""),
                                          eIt);

      // Without the summary attribute, the ID falls back to a fixed name from decryptText.
      if (!hasAttribute(BlipArchetypeBuilder.decryptText(""), par_element)) {
        blipArchetype.setEventSummaryID(BlipArchetypeBuilder.decryptText(""));
      }
      else {
        blipArchetype.setEventSummaryID(requireAttribute(BlipArchetypeBuilder.
            decryptText(""), par_element));
      }
      // The summary is resolved once, before the loop. If the ResourceManager lookup fails,
      // getEventSummary logs and rethrows, so the whole archetype fails to build.
      SummaryConfig hc = blipArchetype.getEventSummary();
      // eIt is reused to walk the children of the events block; the outer iterator is not read
      // again after this.
      eIt = new ElementIterator(par_element);
      eventMap = new HashMap();
      while (eIt.hasNext()) {
        Element ldg_element = expectElement(BlipArchetypeBuilder.decryptText(""),
                                            eIt);
        String typeText = requireAttribute(BlipArchetypeBuilder.decryptText(""),
                                           ldg_element);
        BlipEventListener beListener = createEventListener(ldg_element);
        // A listener whose type has no entry in the summary keeps null data, so hasData reports
        // false for it.
        if (hc.hasConfig(typeText)) {
          DataConfig hashConfig = hc.getConfig(typeText);
          beListener.setData(hashConfig);
        }
        // A repeated type name replaces the earlier listener, so the last one in document order
        // wins.
        eventMap.put(typeText, beListener);
      }
      blipArchetype.setEventListenerMap(Collections.unmodifiableMap(
          eventMap));
      return blipArchetype;
    }
    blipArchetype.setEventListenerMap(new HashMap());

    return blipArchetype;
  }

  /**
   * Returns a GenericListenerArchetype, or an archetype looked up
   * in the ResourceManager, as named by the element.
   */
  private Object createStateListener(Element element) throws Exception {
    // The first attribute takes precedence: if both are present, a GenericListenerArchetype is
    // built and the resource lookup is never tried. If neither is present, an Exception is thrown.
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      BlipStateListenerArchetype listenerBase = new
          GenericListenerArchetype(requireAttribute(BlipArchetypeBuilder.
          decryptText(""), element));
      return listenerBase;
    }
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      // The cast throws ClassCastException if the registered resource is not a
      // BlipStateListenerArchetype.
      BlipStateListenerArchetype listenerBase = (BlipStateListenerArchetype)
          ResourceManager.getResource(requireAttribute(BlipArchetypeBuilder.
          decryptText(""), element));
      return listenerBase;
    }
    throw new Exception(BlipArchetypeBuilder.decryptText(""));
  }

  /**
   * Creates the listener through a factory class named by the element,
   * or looks it up in the ResourceManager.
   */
  private BlipEventListener createEventListener(Element element) throws
      Exception {
    ElementIterator it = new ElementIterator(element);

    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      // The class name is the attribute value with a fixed suffix appended. newInstance needs an
      // accessible no-argument constructor. The instance is cast to ResourceFactory and given this
      // same element to build the listener.
      ResourceFactory beListenerFactory = (
          ResourceFactory)
          Class
          .forName(requireAttribute(BlipArchetypeBuilder.decryptText(
          ""), element) + BlipArchetypeBuilder.decryptText(""))
          .newInstance();
      BlipEventListener listener =
          (BlipEventListener) beListenerFactory.create(element);
      return listener;
    }
    // The fallback returns a listener already registered under the attribute's ID.
    if (hasAttribute(BlipArchetypeBuilder.decryptText(""), element)) {
      BlipEventListener listener = (BlipEventListener)
          ResourceManager.getResource(requireAttribute(BlipArchetypeBuilder.
          decryptText(""), element));
      return listener;
    }
    throw new Exception(BlipArchetypeBuilder.decryptText(""));
  }

  // XOR each character with a five-value rotating key
  private static String decryptText(String text) {
    char[] aryChar = text.toCharArray();
    int len = aryChar.length;
    // The key repeats every five characters, so index 7 is XORed with the same value as index 2
    // (100).
    for (int i = 0; i < len; i++) {
      aryChar[i] = (char) (aryChar[i] ^
                           ( (i % 5 == 0) ? 41 : ( (i % 5 == 1) ? 125 :
          ( (i % 5 == 2) ? 100 : ( (i % 5 == 3) ? 122 : 6))))
          );
    }
    return new String(aryChar);
  }

}
