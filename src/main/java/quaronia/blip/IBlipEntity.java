/*
 * Adds no members of its own and only inherits those of EventCodes.
 */
package quaronia.blip;

import quaronia.entity.EventCodes;

public interface IBlipEntity extends EventCodes
{
}
