package quaronia.vehicle.module.sensor;

import quaronia.blip.Blip3;
import quaronia.module.MonoCameraController;
import quaronia.vehicle.module.ActivatableGroup;

public class MonoCameraGroup extends ActivatableGroup implements MonoCameraController {

   public static int count;

   public void loadImage(short id) {
      ((MonoCameraController)openIterator().next()).loadImage(id);

   }

   public Blip3 getImage4() {
      return ((MonoCameraController)openIterator().next()).getImage4();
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
