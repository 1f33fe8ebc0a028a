/*
 * Handle returned by Camera.getProxy; getImage3 casts the wrapped delegate to CameraController and
 * forwards the call, so callers see the camera's current blip container.
 */
package quaronia.vehicle.module.sensor;

import quaronia.blip.AbstractBlipContainer;
import quaronia.module.CameraController;
import quaronia.vehicle.module.ActivatableProxy;

public class CameraControllerProxy extends ActivatableProxy implements CameraController {

   public CameraControllerProxy(Camera camera) {
      super(camera);
   }

   public AbstractBlipContainer getImage3() {
      return ((CameraController) getDelegate()).getImage3();
   }
}
