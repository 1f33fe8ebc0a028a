/*
 * Presents a ghost entity as camera info for sensors. The zoom is fixed at 5500, the coordinates
 * come from the ghost's current position, and the blip container is the ghost's own.
 */
package quaronia.entity;

import quaronia.blip.AbstractBlipContainer;
import quaronia.vehicle.module.sensor.CameraInfo;
import obrolia.coords.Coords;

public class GhostSensorSource implements CameraInfo
{
    private final GhostEntity entity;
    
    public GhostSensorSource(GhostEntity entity)
    {
        this.entity = entity;
    }
    
    public double getZoom()
    {
        return 5500.0;
    }
    
    public Coords getCoords()
    {
        return this.entity.getPosition().getLocation();
    }
    
    public AbstractBlipContainer getImage3()
    {
        return GhostEntity.getBlipContainer(this.entity);
    }
}
