package quaronia.vehicle.module.sensor;

import quaronia.blip.AbstractBlipContainer;

import obrolia.coords.Coords;

/**
 * This interface provides stateful information about how the Camera is configured in the world coordinate
 * space used by Entities.
 *
 */
public interface CameraInfo {

   /**
    * The zoom multiplier that this Camera is currently using.
    * @return this Camera's zoom multiplier
    */
   public double getZoom();

   /**
    * The absolute location and heading of the Camera at the time of the Evaluation of the output of this method.
    * @return this Camera's Coords at the time of evaluation
    */
   public Coords getCoords();

   /**
    * The 3-D graphical representation <i>i.e.</i> <b>image</b><sub>3</sub> of the current state of the world bounded by
    * this Camera's range for Entities.
    * @return the Entities within this Camera's range at the time of evaluation
    */
   public AbstractBlipContainer getImage3();
}
