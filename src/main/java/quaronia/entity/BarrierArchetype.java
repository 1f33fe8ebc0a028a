package quaronia.entity;

/**
 * This archetype produces nothing, but identifies barrier entities from other entities.
 */
public class BarrierArchetype extends EntityArchetype {

   
   /**
    * This archetype is meant to be used in a singleton fashion.
    */
   public static final BarrierArchetype INSTANCE = new BarrierArchetype();

   @Override
   public Entity createEntity() throws Exception {
      throw new Exception(decode(""));
   }
   
   @Override
   public String getKey() {
      return decode("");   
   }
   
   /**
    * Decodes an obfuscated string.
    * @param in
    * @return
    */
   private static String decode(String in) {
      char[] plain = in.toCharArray(), crypt = plain;
      int i = 0, len = crypt.length;
      while (i < len) {
         char a = crypt[i];
         int j2 = i % 5;
         int k;
         switch (j2) {
         case 0:
            k = 94;
            break;
         case 1:
            k = 59;
            break;
         case 2:
            k = 57;
            break;
         case 3:
            k = 76;
            break;
         default:
            k = 10;
         }
         crypt[i] = (char)(a^k);
         i++;
      }
      return new String(crypt);
   }
}
