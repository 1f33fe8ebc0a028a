/*
 * Sensor module that holds the 3-D blips seen in the current update and exposes them through
 * CameraController; callers get a CameraControllerProxy from getProxy, and each onUpdate discards
 * the old container before the superclass update runs.
 */
package quaronia.vehicle.module.sensor;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.UnboundedBlipContainer;
import quaronia.entity.MultiPartEntity;
import quaronia.module.CameraController;
import quaronia.module.ModuleHandle;
import quaronia.vehicle.module.Sensor;

public class Camera extends Sensor implements CameraInfo, CameraController {

   private AbstractBlipContainer blips = new UnboundedBlipContainer();

   @Override
   public void onInit() throws Exception {
      super.onInit();
   }

   @Override
   public ModuleHandle getProxy() {
      return new CameraControllerProxy(this);
   }

   @Override
   public void attach(MultiPartEntity entity) {
      super.attach(entity);
   }

   @Override
   public AbstractBlipContainer getImage3() {
      return blips;
   }

   @Override
   public void onUpdate() {
      // The old container is cleared before it is replaced, so a reference taken from getImage3
      // before an update ends up empty rather than refilled.
      blips.clearAll();
      blips = new UnboundedBlipContainer();
      super.onUpdate();
   }
}
