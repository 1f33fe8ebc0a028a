/*
 * Aggregate group capped at one MonoCamera; setBlipId and getBlip each open a new iterator and act
 * on its first member, so while the group holds one camera both calls reach that same camera.
 */
package quaronia.vehicle.module.sensor;

import quaronia.blip.Blip3;
import quaronia.module.MonoCameraController;
import quaronia.vehicle.module.ActivatableGroup;

public class MonoCameraGroup extends ActivatableGroup implements MonoCameraController {

   public static int count;

   public void setBlipId(short id) {
      ((MonoCameraController)openIterator().next()).setBlipId(id);

   }

   public Blip3 getBlip() {
      return ((MonoCameraController)openIterator().next()).getBlip();
   }

   @Override
   public boolean isAggregate() {
      return true;
   }

   @Override
   public int getMaxSize() {
      return 1;
   }

}
