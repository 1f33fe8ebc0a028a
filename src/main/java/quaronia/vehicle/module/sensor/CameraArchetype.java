/*
 * Module archetype for cameras, whose driver is a new BlipSensorDriver on each createDriver call.
 */
package quaronia.vehicle.module.sensor;

import quaronia.module.BlipSensorDriver;
import quaronia.plugin.Driver;
import quaronia.vehicle.module.ModFixArchetype;

public class CameraArchetype extends ModFixArchetype {

   public Driver createDriver() {
      return new BlipSensorDriver();
   }
}
