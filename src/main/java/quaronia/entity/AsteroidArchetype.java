package quaronia.entity;

import obrolia.image.ScaledResourceImage;

/**
 * An asteroid's archetype dictates the traits of asteroid entities in this game.
 */
public class AsteroidArchetype extends PhysicalEntityArchetype {
   
   /**
    * Weight of asteroid.
    */
   private double mass = 0;
   
   /**
    * Density of asteroid.
    */
   private double density = 0;
   
   /**
    * Scale
    */
   private int sizeFactor = 1;
   
   /**
    * Constructor.
    */
   protected AsteroidArchetype() {
      // hide
   }

   /* 
    * Builds a new asteroid.
    */
   @Override
   public Entity createEntity() {
      Asteroid res = new Asteroid();
      res.setImage(new ScaledResourceImage(getDescription(), getSizeFactor()));
      return res;
   }
   
   /**
    * Sets mass.
    * @param val
    */
   protected void setMass(double val) {
      mass = val;
   }
   
   /**
    * Gets the weight of asteroid.
    * @return Mass.
    */
   public double getMass() {
      return mass;
   }

   /**
    * Sets density.
    * @param density
    */
   public void setDensity(double density) {
      this.density = density;
   }

   /**
    * Returns density.
    * @return
    */
   public double getDensity() {
      return density;
   }

   /**
    * Sets 'size factor' which is an integer scale multiplier.
    * @param scale new factor.
    */
   public void setSizeFactor(int scale) {
      sizeFactor = scale;
   }

   /**
    * Size factor, an integer scale multiplier.
    * @return int scalar.
    */
   @Override
   public int getSizeFactor() {
      return sizeFactor;
   }
   
   @Override
   public String getDisplayName() {
      return decode("");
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
            k = 107;
            break;
         case 1:
            k = 119;
            break;
         case 2:
            k = 121;
            break;
         case 3:
            k = 112;
            break;
         default:
            k = 107;
         }
         crypt[i] = (char)(a^k);
         i++;
      }
      return new String(crypt);
   }
}
