/*
 * A blip event that identifies the changed module by a short id.
 */
package quaronia.vehicle.module;

import quaronia.blip.IBlipEvent;

public interface IModuleChangeEvent extends IBlipEvent
{
	
	short getModuleID();
}
