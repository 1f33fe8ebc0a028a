package quaronia.entity;

import quaronia.environment.shape.PointShape;
import quaronia.image.LightBeam;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

/**
 * Archetype describing beams.
 */
public class BeamArchetype extends EntityArchetype {
   
   /**
    * Width of beam.
    */
   private float width;
   
   /**
    * Thickness of beam.
    */
   private float thickness;
   
   /**
    * Color of beam.
    */
   private Color color;
   
   /**
    * Human readable name of this beam, from resource.
    */
   private String label;
   
   /**
    * Set of TYPE ids which this beam inflicts damage upon.
    */
   private Set hitSet;
   
   /**
    * Constructor.
    */
   public BeamArchetype() {
      setShape(new PointShape());
      hitSet = new HashSet();
   }
   
   @Override
   public Entity createEntity() throws Exception {
      return new Beam();
   }
   
   /**
    * Set distance that this beam reaches from source.
    */
   public void setWidth(float pixels) {
      width = pixels;
   }
   
   /**
    * Set thickness of this beam.
    * @param to new thickness.
    */
   public void setThickness(float to) {
      thickness = to;
   }
   
   /**
    * @param label Human readable name of this beam, as read from resource.
    */
   public void setLabel(String label) {
      this.label = label;
   }
   
   /**
    * @return Human readable name of this beam, as read from resource.
    */
   public String getLabel3() {
      return label;
   }
   
   /**
    * @param theColor the color
    */
   public void setColor(Color theColor) {
      color = theColor;
   }
   
   /**
    * Gets distance that this beam reaches from source.
    * @return length.
    */
   public float getWidth() {
      return width;
   }
   
   /**
    * @return Thickness of this beam.
    */
   public float getThickness() {
      return thickness;
   }
   
   /**
    * @return color
    */
   public Color getColor() {
      return color;
   }
   
   /**
    * True if this type is within hitset.
    * @param type to check.
    * @return True if inflicts damage to this type, false otherwise.
    */
   public boolean contains(Integer type) {
      return hitSet.contains(type);
   }
   
   /**
    * Adds this type to hitset.
    * @param type to add.
    */
   public void addHit(Integer type) {
      hitSet.add(type);
   }
   
   /**
    * Builds a graphics effect for this beam.
    * @param ratio scale factor.
    * @param offset beam destination.
    * @return graphics object.
    */
   public RenderLayer createImage(float ratio, IPosition offset) {
      return new LightBeam(ratio, getThickness(), getColor(), offset);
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
            k = 78;
            break;
         case 1:
            k = 104;
            break;
         case 2:
            k = 51;
            break;
         case 3:
            k = 105;
            break;
         default:
            k = 11;
         }
         crypt[i] = (char)(a^k);
         i++;
      }
      return new String(crypt);
   }
}
