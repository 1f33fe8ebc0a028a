/*
 * Supplies a sensor blip tracker as controller and reports whether it is ready.
 */
package quaronia.entity;

import quaronia.environment.SensorBlipTracker;

public interface ControlSource
{
    SensorBlipTracker getController();

    boolean isReady();
}
