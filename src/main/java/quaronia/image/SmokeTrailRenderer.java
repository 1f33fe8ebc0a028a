/*
 * Draws a trail behind an entity as an AnimationRenderer. Each render call works out a head
 * position from the anchor and the entity, then pushes it, together with the entity's movement,
 * into a TrailHistory that has one slot per frame. It then draws every filled slot with the frame
 * of the same index, switching between the main and alternate frame lists from slot to slot. The
 * history is created lazily on the first render, and setAnchor must be called before render.
 * createCopy carries over frames, timing, scale, speed, extent and name but not the anchor or
 * history, so each copy starts with an empty trail.
 */
package quaronia.image;

import java.util.List;

import quaronia.entity.MotionSample;
import quaronia.entity.TrailHistory;
import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.ResourceImage;
import obrolia.image.ScalableImage;

public class SmokeTrailRenderer extends AnimationRenderer {
   private IPosition anchor;
   /**
    * A single OffsetPosition is reused for every slot: its parent is the entity, and its offset
    * moves to each slot's location before that frame is drawn.
    */
   private OffsetPosition offset = new OffsetPosition();
   private TrailHistory history;
   private double speed;
   /**
    * Stays negative until getExtent first computes it from the frame sizes.
    */
   private double extent = -1.0D;
   /**
    * Paired with the main frames by index. The constructor accepts any list; only
    * setAlternateFrames checks that the size matches.
    */
   private List alternateFrames;
   public SmokeTrailRenderer() {
   }

   public SmokeTrailRenderer(List frames, List alternates) {
      super(frames);
      this.alternateFrames = alternates;
   }

   public void setSpeed(double value) {
      this.speed = value;
   }

   public double getSpeed() {
      return this.speed;
   }

   public void setAnchor(IPosition position) {
      // Stores position.copy() rather than the caller's object.
      this.anchor = position.copy();
   }

   public int getFrameCount() {
      return this.getFrames().size();
   }

   protected void setAlternateFrames(List frames) throws Exception {
      this.alternateFrames = frames;
      // The list is assigned before this check, so a mismatched list stays set when the exception
      // is thrown.
      if (this.getFrames().size() != this.alternateFrames.size()) {
         throw new Exception(decodeString(""));
      }
   }

   public void render(RenderContext context, RenderEntity entity) throws Exception {
      int flag = GraphicMessageFactory.controlFlag;
      int size = this.getFrames().size();
      if (flag == 0) {
         // Built once with one slot per frame. Speed is handed over only at this point, so under a
         // zero flag later setSpeed calls do not reach an existing history.
         if (this.history == null) {
            this.history = new TrailHistory(size);
            this.history.setSpeed(this.speed);
         }
      } else {
         this.history.setSpeed(this.speed);
      }

      IPosition head = new Position();
      // The anchor's location is rotated by entity.getX() and moved to the entity's position, and
      // the azimuth adds the same value, so the anchor turns with it.
      Coords location = this.anchor.getLocation().copy();
      location.rotateBy(entity.getX());
      location.add(entity.getPosition());
      head.setAzimuth(entity.getX() + this.anchor.getAzimuth());
      head.setLocation(location);
      // The movement is the entity's position minus its offset.
      Coords movement = this.relativePosition(entity);
      this.history.push(head, movement);
      this.offset.setParent(entity);
      int index = 0;

      // Drawing stops at the first slot that is not filled.
      while(index < size && this.history.isFilled(index)) {
         ResourceImage frame = null;
         this.offset.setOffset(this.history.getLocation(index));
         // Alternate between the two frame sets along the trail.
         int parity = (index + entity.getHeight()) % 2;
         // With getHeight() equal to 3, slot 0 gives parity 1 and takes the alternate frame, and
         // slot 1 gives parity 0 and takes the main frame.
         if (flag == 0 && parity == 0) {
            frame = (ResourceImage)this.getFrames().get(index);
         } else if (parity == 1) {
            frame = (ResourceImage)this.alternateFrames.get(index);
         }

         frame.render(context, this.offset);
         ++index;
         if (flag != 0) {
            break;
         }
      }

   }

   private Coords relativePosition(RenderEntity entity) {
      Coords position = entity.getPosition().copy();
      position.subtract(entity.getOffset());
      return position;
   }

   /**
    * Moves each trailing node after the first one. It adds the node's velocity, pushes the node
    * along its own azimuth by speed divided by its index, and then multiplies the velocity by 0.8.
    * With speed 6, node 3 moves 2 units along its azimuth. The first null node ends the pass.
    */
   private void advanceNodes(MotionSample[] nodes) {
      int flag = GraphicMessageFactory.controlFlag;
      double step = this.getSpeed();

      for(int index = 1; index < nodes.length; ++index) {
         if (flag == 0 && nodes[index] == null) {
            return;
         }

         Coords location = nodes[index].position.getLocation().copy();
         location.add(nodes[index].velocity);
         location.increase(nodes[index].position.getAzimuth(), step / (double)index);
         nodes[index].position.setLocation(location);
         nodes[index].velocity.multiply(0.8D);
         if (flag != 0) {
            break;
         }
      }

   }

   protected void setExtent(double value) {
      this.extent = value;
   }

   public double getExtent() {
      int flag = GraphicMessageFactory.controlFlag;
      double current = this.extent;
      if (flag == 0) {
         // When the cached value is not positive, it is computed as the largest base width or
         // height over all frames. For example, frames of 32×16 and 24×40 give 40. With no frames
         // it stays -1 and is recomputed on each call.
         if (!(current > 0.0D)) {
            // Cache the largest frame dimension.
            int index = 0;

            SmokeTrailRenderer target;
            while(true) {
               if (index < this.getFrames().size()) {
                  ScalableImage image = (ScalableImage)this.getFrames().get(index);
                  this.extent = Math.max(this.extent, image.getBaseWidth());
                  target = this;
                  if (flag != 0) {
                     break;
                  }

                  target.extent = Math.max(this.extent, image.getBaseHeight());
                  ++index;
                  if (flag == 0) {
                     continue;
                  }
               }

               target = this;
               break;
            }

            return target.extent;
         }

         current = this.extent;
      }

      return current;
   }

   public AnimationRenderer createCopy() {
      SmokeTrailRenderer copy = new SmokeTrailRenderer(this.getFrames(), this.alternateFrames);
      copy.setFrameDelay(this.getFrameDelay());
      copy.setScale(this.getScale());
      copy.setSpeed(this.getSpeed());
      // Copies the cached extent, which is still -1 if it has not been computed yet.
      copy.setExtent(this.extent);
      copy.setName(this.getName2());
      return copy;
   }

   public boolean equals(Object other) {
      int flag = GraphicMessageFactory.controlFlag;
      // Requires a SmokeTrailRenderer and leaves the rest of the comparison to
      // AnimationRenderer.equals.
      boolean result = other instanceof SmokeTrailRenderer;
      if (flag == 0) {
         if (!result) {
            return false;
         }

         result = super.equals(other);
      }

      return result;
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
               key = 87;
               break;
            case 1:
               key = 92;
               break;
            case 2:
               key = 83;
               break;
            case 3:
               key = 23;
               break;
            default:
               key = 25;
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
