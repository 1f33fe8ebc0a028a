package quaronia.vehicle.module.sensor;

import quaronia.blip.Blip3;
import quaronia.module.MonoCameraController;
import quaronia.vehicle.module.ActivatableProxy;

public class MonoCameraControllerProxy extends ActivatableProxy implements MonoCameraController {

   public MonoCameraControllerProxy(MonoCamera camera) {
      super(camera);
   }

   public void loadImage(short id) {
      ((MonoCameraController) getDelegate()).loadImage(id);
   }

   public Blip3 getImage4() {
      return ((MonoCameraController) getDelegate()).getImage4();
   }

}
