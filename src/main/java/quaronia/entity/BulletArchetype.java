package quaronia.entity;

import quaronia.environment.Trajectory;
import quaronia.image.TrailLine;

import java.awt.Color;

import obrolia.image.RenderLayer;

/**
 * Archetype describing bullets.
 */
public class BulletArchetype extends ProjectileArchetype implements ValueSink {
   
   /**
    * Size used for the rendered image.
    */
   private float speed2;

   /**
    * Rendered color.
    */
   private Color color;
   
   /**
    * Drawn on canvas.
    */
   private RenderLayer image2;

   /**
    * Amount of damage inflicted on collisions.
    */
   private int damage;
   
   /**
    * Sets amount of damage inflicted on contact.
    * @param to
    */
   public void setDamage(int to) {
      damage = to;
   }

   /**
    * Creates a bullet.
    * @return a bullet.
    */
   @Override
   public Entity createEntity() {
      Bullet res = (Bullet) BulletPool.getInstance().acquire();
      res.setImage(getImage2());
      res.setTrajectory(new Trajectory());
      res.setArchetype(this);
      return res;
   }
   
   /**
    * Creates a simple bullet.
    * @return
    */
   public static Bullet createBullet() {
      Bullet inst = new Bullet();
      inst.setArchetype(new BulletArchetype());
      return inst;
   }
   
   /**
    * Bullet's amount of damage on collision.
    * @return int points.
    */
   public int getPenetration() {
      return damage;
   }

   /**
    * @return Always true.
    */
   @Override
   public boolean isVisible() {
      return true;
   }
   
   /**
    * Graphics which render to canvas, created lazily.
    * @return Renderable.
    */
   public RenderLayer getImage2() {
      if (!Entity.debugMode && image2 == null)
         image2 = new TrailLine(speed2, color);
      return image2;
   }
   
   /**
    * Sets the size used for rendering.
    * @param val new value.
    */
   public void setFloatValue(float val) {
      speed2 = val;
   }

   /**
    * Sets RGB color for the rendered bullet.
    * @param val RGB code.
    */
   public void setIntValue(int val) {
      this.color = new Color(val);
   }
   
   /**
    * Renderable scale factor.
    * @return
    */
   public float getScale() {
      return speed2;
   }

   @Override
   public int getIndex() {
      return damage;
   }
}
