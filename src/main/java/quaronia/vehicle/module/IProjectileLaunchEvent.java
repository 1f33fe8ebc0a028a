/*
 * A module change event that also carries a blip's short id.
 */
package quaronia.vehicle.module;

public interface IProjectileLaunchEvent extends IModuleChangeEvent
{
	
	short getBlipID();
}
