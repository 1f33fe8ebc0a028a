/*
 * Describes the glory device module type: a description and an animation path set by the builder,
 * plus a charge-up state listener and a weapon driver created fresh on each request.
 */
package quaronia.vehicle.module;

import quaronia.image.AnimationRenderer;
import quaronia.module.WeaponModuleDriver;
import quaronia.plugin.Driver;

import obrolia.resource.ResourceManager;

public class GloryDeviceArchetype extends WarheadArchetype
{
	private java.lang.String description;
	private java.lang.String animationPath;
	
	public boolean isPlaceable()
	{
		return true;
	}
	
	public ModuleStateListener getStateListener()
	{
		return new ChargeUpStateListener(this);
	}
	
	public void setDescription(java.lang.String description)
	{
		this.description = description;
	}
	
	public java.lang.String getDescription()
	{
		return this.description;
	}
	
	public void setAnimationPath(java.lang.String animationPath)
	{
		this.animationPath = animationPath;
	}
	
	public AnimationRenderer getAnimation() throws Exception
	{
		// Looks the path up in ResourceManager on every call, with no caching; the resource must
		// be an AnimationRenderer.
		return (AnimationRenderer) ResourceManager.getResource(this.animationPath);
	}
	
	public Driver createDriver()
	{
		return new WeaponModuleDriver();
	}
}
