package quaronia.entity;

import quaronia.environment.DamageableBody;
import obrolia.coords.Coords;
import obrolia.image.RenderLayer;

/**
 * <p>
 * A positioned entity with an image that takes part in collisions.
 */
public abstract class PhysicalEntity extends Entity {
   private RenderLayer image;
   private Integer serialMarker = TYPE_DAMAGEABLE;

   /**
    * Used by subclasses.
    */
   protected PhysicalEntity() {
   }

   public void reset() {
      super.reset();
   }

   protected void storeImage(RenderLayer image) {
      this.image = image;
      this.onReset();
   }

   protected void setRenderLayer(RenderLayer image) {
      this.storeImage(image);
   }

   public void onSnap(Coords coords) {
   }

   public RenderLayer getImage() {
      return this.image;
   }

   /**
    * Builds the physics body from this entity's mass and shape.
    */
   public DamageableBody createCollisionShape() {
      DamageableBody body = new DamageableBody();
      body.setMass(this.getMass());
      double tensor = this.getTester().getRadiusSquared();
      tensor *= 0.4D * this.getMass();
      body.setInertia(tensor);
      return body;
   }

   public boolean canBounce(Entity entity) {
      return entity.getSerialCopy() == this.serialMarker;
   }

   public boolean canMerge(Entity entity) {
      return entity.getSerialCopy() == this.serialMarker;
   }
}
