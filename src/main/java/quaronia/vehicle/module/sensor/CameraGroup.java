/*
 * Aggregate group of cameras capped at one member; getImage3 answers from the first member of a
 * freshly opened iterator, so the group behaves as its single camera.
 */
package quaronia.vehicle.module.sensor;

import quaronia.blip.AbstractBlipContainer;
import quaronia.module.CameraController;
import quaronia.vehicle.module.ActivatableGroup;

public class CameraGroup extends ActivatableGroup implements CameraController {

   public AbstractBlipContainer getImage3() {
      return ((CameraController) openIterator().next()).getImage3();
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
