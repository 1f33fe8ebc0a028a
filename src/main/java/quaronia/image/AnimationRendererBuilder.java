/*
 * Builds AnimationRenderer resources from an XML element. readInto walks the element's children
 * with one ElementIterator, checking in turn for optional scale, alpha, frame delay and looping
 * entries and then requiring a frames element. buildFrames turns each child of that frames element
 * into a named image frame at the chosen scale. When an entry is absent the defaults are scale 1,
 * no alpha, delay 1 and no looping. Numeric entries go through Integer.parseInt, so malformed text
 * ends the build with a NumberFormatException.
 */
package quaronia.image;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.image.AlphaResourceImage;
import obrolia.image.ResourceImage;
import obrolia.image.ScaledResourceImage;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class AnimationRendererBuilder extends ResourceFactory {
   public static final String TAG_COUNT = "";
   public static final String TAG_LOOP = "";
   public static final String TAG_OFFSET = "";
   public static final String TAG_MIRROR = "";
   public static final String TAG_FRAMES = "";
   public static final String TAG_ITEM = "";
   public static final String TAG_NAME = "";
   public AnimationRendererBuilder() {
   }

   public Resource create(Element element) throws Exception {
      // Each call fills a new AnimationRenderer; readInto can also be given an existing renderer
      // to fill.
      return this.readInto(new AnimationRenderer(), element);
   }

   public Resource readInto(AnimationRenderer renderer, Element element) throws Exception {
      int flag = GraphicMessageFactory.controlFlag;
      // All five lookups below share this one iterator, in the order scale, alpha, delay, looping,
      // frames.
      ElementIterator children = new ElementIterator(element);
      int scale = 1;
      boolean found = this.matchesTag(decodeString(""), children);
      if (flag == 0) {
         if (found) {
            // The scale is applied to the renderer now and also kept for buildFrames.
            scale = Integer.parseInt(this.readTextElement(decodeString(""), children));
            renderer.setScale(scale);
         }

         found = false;
      }

      boolean alpha = found;
      int pending = this.matchesTag(decodeString(""), children) ? 1 : 0;
      if (flag == 0) {
         if (pending != 0) {
            String value = this.readTextElement(decodeString(""), children);
            // Alpha is on only when the trimmed, lower-cased text equals the decoded constant, so
            // letter case and surrounding spaces do not matter.
            alpha = decodeString("").equals(value.trim().toLowerCase());
         }

         // With a zero flag this sets the default delay of 1 that is used when no delay entry
         // exists.
         pending = 1;
      }

      int delay = pending;
      boolean looping;
      found = this.matchesTag(decodeString(""), children);
      if (flag == 0) {
         if (found) {
            delay = Integer.parseInt(this.readTextElement(decodeString(""), children));
         }

         found = false;
      }

      looping = found;
      String tag = decodeString("");
      ElementIterator source = children;
      if (flag == 0) {
         if (this.matchesTag(tag, children)) {
            String value = this.readTextElement(decodeString(""), children);
            // This uses the same case-insensitive comparison as the alpha entry.
            looping = decodeString("").equals(value.trim().toLowerCase());
         }

         tag = decodeString("");
         source = children;
      }

      // Unlike the optional entries above, the frames element is required and is fetched through
      // expectElement.
      Element framesElement = this.expectElement(tag, source);
      renderer.setFrames(this.buildFrames(framesElement, alpha, scale));
      renderer.setFrameDelay(delay);
      renderer.setLooping(looping);
      return renderer;
   }

   public List buildFrames(Element element, boolean alpha, int scale) throws Exception {
      int flag = GraphicMessageFactory.controlFlag;
      // A frames element with no children yields an empty list.
      ArrayList frames = new ArrayList();
      ElementIterator children = new ElementIterator(element);

      while(children.hasNext()) {
         String name = this.readTextElement(decodeString(""), children);
         ResourceImage frame;
         if (alpha) {
            // Alpha frames are AlphaResourceImage with a third argument of 255, and the others are
            // ScaledResourceImage; both get the same name and scale.
            frame = new AlphaResourceImage(name, scale, 255);
            if (flag != 0) {
               frame = new ScaledResourceImage(name, scale);
            }
         } else {
            frame = new ScaledResourceImage(name, scale);
         }

         // Every frame gets quality 1 and has timing turned off.
         frame.setQuality(1);
         frame.setTimed(false);
         frames.add(frame);
         if (flag != 0) {
            break;
         }
      }

      return frames;
   }

   public Document createDoc(Object source) throws Exception {
      // Always returns null; this factory builds from elements through create.
      return null;
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      boolean checkEnd = length != 1;

      while(true) {
         if (checkEnd) {
            if (index >= length) {
               return new String(chars);
            }

            checkEnd = false;
            continue;
         }

         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            int key;
            switch(index % 5) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 6;
               break;
            default:
               key = 85;
            }

            // Each character is XORed with a key picked by its index modulo 5, so passing the
            // result through again restores the input.
            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               checkEnd = true;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }
}
