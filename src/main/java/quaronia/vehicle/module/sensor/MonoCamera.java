/*
 * Sensor module that tracks one Blip3: setBlipId looks the id up in the shared Clock instance and
 * stores the result, which getBlip returns until the next setBlipId; callers reach it through a
 * MonoCameraControllerProxy.
 */
package quaronia.vehicle.module.sensor;

import quaronia.blip.Blip3;
import quaronia.environment.Clock;
import quaronia.module.ModuleHandle;
import quaronia.module.MonoCameraController;
import quaronia.vehicle.module.Sensor;

public class MonoCamera extends Sensor implements MonoCameraController {

   private Blip3 blip;

   @Override
   public void onInit() throws Exception {
      super.onInit();
   }

   private Clock getEnvironment() {
      return Clock.getInstance();
   }

   @Override
   public ModuleHandle getProxy() {
      return new MonoCameraControllerProxy(this);
   }

   public void setBlipId(short id) {
      // The cast throws ClassCastException if the blip found for this id is not a Blip3.
      blip = (Blip3)getEnvironment().getBlip(id);
   }

   public Blip3 getBlip() {
      return blip;
   }
}
