package quaronia.vehicle.module.sensor;

import quaronia.module.BlipSensorDriver;
import quaronia.plugin.Driver;
import quaronia.vehicle.module.ModFixArchetype;

/**
 * Concrete ModuleArchetype to provide support for MonoCamera objects.
 *
 */
public class MonoCameraArchetype extends ModFixArchetype
{

   public Driver createDriver()
   {
      return new BlipSensorDriver();
   }
}
