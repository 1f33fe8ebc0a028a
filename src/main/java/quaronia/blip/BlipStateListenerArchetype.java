/*
 * Resource type whose create method builds a new BlipStateListener and may throw.
 */
package quaronia.blip;

import obrolia.resource.ResourceBase;

public abstract class BlipStateListenerArchetype extends ResourceBase
{
	public abstract BlipStateListener create() throws Exception;
}
