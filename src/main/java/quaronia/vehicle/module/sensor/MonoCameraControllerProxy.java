/*
 * Handle returned by MonoCamera.getProxy; both methods cast the wrapped delegate to
 * MonoCameraController and forward, so a setBlipId through the proxy changes what getBlip later
 * returns.
 */
package quaronia.vehicle.module.sensor;

import quaronia.blip.Blip3;
import quaronia.module.MonoCameraController;
import quaronia.vehicle.module.ActivatableProxy;

public class MonoCameraControllerProxy extends ActivatableProxy implements MonoCameraController {

   public MonoCameraControllerProxy(MonoCamera camera) {
      super(camera);
   }

   public void setBlipId(short id) {
      ((MonoCameraController) getDelegate()).setBlipId(id);
   }

   public Blip3 getBlip() {
      return ((MonoCameraController) getDelegate()).getBlip();
   }

}
