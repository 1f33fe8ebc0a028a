/*
 * A ProjectileLauncher subclass that adds no members and inherits all its behaviour.
 */
package quaronia.vehicle.module;

public class IonBlaster extends ProjectileLauncher
{
	
}
