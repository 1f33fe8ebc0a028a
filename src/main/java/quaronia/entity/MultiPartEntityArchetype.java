/*
 * Default archetype for multi-part entities. It supplies a label and a resource path through
 * decodeString, but createEntity always throws an Exception instead of producing an entity.
 */
package quaronia.entity;

public class MultiPartEntityArchetype extends EntityArchetype {
   public Entity createEntity() throws Exception {
      throw new Exception(decodeString(""));
   }

   public String getLabel2() {
      return decodeString("");
   }

   public String getResourcePath() {
      return decodeString("");
   }

   /**
    * Uses the same position-mod-5 XOR scheme as the other classes, with its own five key values.
    */
   private static String decodeString(String src) {
      char[] c = src.toCharArray();
      int max = c.length;
      int order = 0;
      boolean flag = max != 1;

      while(true) {
         if (flag) {
            if (order >= max) {
               return new String(c);
            }

            flag = false;
            continue;
         }

         char[] buffer = c;
         int index = order;

         while(true) {
            buffer[index] = (char)(buffer[index] ^ switch(order % 5) {
            case 0 -> 112;
            case 1 -> 38;
            case 2 -> 96;
            case 3 -> 1;
            default -> 57;
         });
            ++order;
            if (max != 0) {
               flag = true;
               break;
            }

            buffer = c;
            index = max;
         }
      }
   }
}
