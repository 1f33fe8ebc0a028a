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
   private float size;

   /**
    * Rendered color.
    */
   private Color color;
   
   /**
    * Drawn on canvas.
    */
   private RenderLayer trailImage;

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
      if (!Entity.debugMode && trailImage == null)
         trailImage = new TrailLine(size, color);
      return trailImage;
   }
   
   /**
    * Sets the size used for rendering.
    * @param val new value.
    */
   public void setFloatValue(float val) {
      size = val;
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
      return size;
   }

   @Override
   public int getIndex() {
      return damage;
   }
}
