/*
 * A collision pair whose name is fixed by the class: the constructor passes both entities through
 * and takes the name from decode, so every instance carries the same name.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;

public class SimpleCollisionPair extends CollisionPair2 {

     public SimpleCollisionPair(Entity e1, Entity e2) {
          super(e1, e2, decode(""));
     }

     // Undoes the XOR masking applied to string literals
     private static String decode(String s) {
          // Each character is XORed with one of five keys picked by its index modulo 5, so index 6
          // uses the case 1 key. XOR undoes itself, so the same routine both masks and unmasks.
          char[] chars = s.toCharArray();
          for (int i = 0; i < chars.length; i++) {
               int key;
               switch (i % 5) {
                    case 0:
                         key = 92;
                         break;
                    case 1:
                         key = 71;
                         break;
                    case 2:
                         key = 97;
                         break;
                    case 3:
                         key = 53;
                         break;
                    default:
                         key = 27;
                         break;
               }
               chars[i] = (char) (chars[i] ^ key);
          }
          return new String(chars);
     }

}
