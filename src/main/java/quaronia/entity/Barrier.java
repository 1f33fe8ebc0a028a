package quaronia.entity;

import quaronia.environment.collision.BarrierCollision;
import quaronia.environment.collision.CollisionBounds;
import quaronia.environment.shape.CircleShape2;
import quaronia.environment.shape.Shape3;
import quaronia.image.RectangleImage;
import quaronia.image.TiledBackground;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

/**
 * A barrier encloses the play area, one barrier belongs to one play area side.
 */
public class Barrier extends Entity {

   /**
    * Size of one barrier tile.
    */
   public static final double TILE_SIZE = 256d;
   
   /**
    * Upper wall.
    */
   public static final int SIDE_TOP = 1;
   
   /**
    * Lower wall.
    */
   public static final int SIDE_BOTTOM = 2;
   
   /**
    * Left wall.
    */
   public static final int SIDE_LEFT = 3;
   
   /**
    * Right wall.
    */
   public static final int SIDE_RIGHT = 4;
   
   /**
    * Rect width.
    */
   private double width;
   
   /**
    * Rect height.
    */
   private double height;
   
   /**
    * Collision shape of this barrier.
    */
   private Shape3 shape;
   
   /**
    * Barrier piece belongs to given orientation
    */
   private int side;
   
   /**
    * Half of the larger dimension.
    */
   private double radius = 1.0;
   
   /**
    * Constructor.
    */
   public Barrier(double w, double h, int side) {
      setArchetype(BarrierArchetype.INSTANCE);
      width = w;
      height = h;
      this.side = side;
      radius = Math.max(width, height) / 2;
      createWalls();
   }
   
   /**
    * Creates the barrier wall.
    */
   private void createWalls() {
      if (!debugMode) {
         if (side == SIDE_TOP) {
            shape = new CircleShape2(2, +1, (int)(height / 2));
            shape.attachTo(this);
            return;
         }
         if (side == SIDE_BOTTOM) {
            shape = new CircleShape2(2, -1, (int)(height / 2));
            shape.attachTo(this);
            return;
         }
         if (side == SIDE_LEFT) {
            shape = new CircleShape2(1, +1, (int)(width / 2));
            shape.attachTo(this);
            return;
         }
      } else if (side == SIDE_TOP) {
         shape = new CircleShape2(1, +1, (int)(width / 2));
      }
      shape = new CircleShape2(1, -1, (int)(width / 2));
      shape.attachTo(this);
   }
   
   /**
    * Get belonging side (SIDE_TOP, SIDE_BOTTOM, SIDE_LEFT or SIDE_RIGHT)
    */
   public int getSide() {
      return side;
   }
   
   @Override
   public double getAltitude() {
      return radius;
   }
   
   @Override
   public void updateQuickBounds() {
      getQuickBounds().setCentered(getPosition2(), (int)width, (int)height);
   }
   
   @Override
   public boolean canBounce(Entity ally) {
      Integer caseId = ally.getSerialCopy();
      if (caseId == Entity.SERIAL_WALL)
         return false;
      return true;
   }
   
   @Override
   public boolean canMerge(Entity target) {
      if (target.getSerialCopy() == Entity.SERIAL_PLAIN)
         return true;
      if (debugMode)
         return false;
      return target.getSerialCopy() == Entity.SERIAL_ALT;
   }
   
   @Override
   public CollisionBounds getCollisionBounds() {
      return BarrierCollision.getInstance();
   }
   
   @Override
   public Integer getSerialCopy() {
      return Entity.SERIAL_BARRIER;
   }
   
   @Override
   public RenderLayer getImage() {
      return new TiledBackground(width, height);
   }
   
   @Override
   public RenderLayer getDefaultImage() {
      return new RectangleImage(width, height);
   }
   
   @Override
   public Shape3 getTester() {
      return shape;
   }
   
   @Override
   public boolean isPersistent() {
      return true;
   }
   
   @Override
   public boolean isStatic() {
      return true;
   }
   
   @Override
   public double getMass() {
      return 9E06;
   }
   
   @Override
   public void setVelocity(IPosition val) {
      // this method intentionally does nothing
   }
   
   @Override
   public void setVelocityLocation(Coords coords) {
      // this method intentionally does nothing
   }
   
   @Override
   public void setVelocityAngleUnchecked(double alpha) {
      // this method intentionally does nothing
   }
   
   @Override
   public void moveStep() {
      // this method intentionally does nothing
   }
   
   /**
    * @return Width of barrier.
    */
   public double getWidth() {
      return width;
   }
   
   /**
    * @return Height of barrier.
    */
   public double getHeight() {
      return height;
   }
   
   /**
    * @param axis
    * @return Width if 0, height otherwise.
    */
   public double getDimension(int axis) {
      return axis == 0 ? width : height;
   }
   
}
