/*
 * Adds a smoke trail to the base thruster archetype. The trail archetype supplies both the trail
 * entity and a template renderer. createImage copies that template on each call and anchors the
 * copy at the module's transformed position. getStateListener returns a new GasStateListener,
 * which calls createImage.
 */
package quaronia.vehicle.module;

import quaronia.entity.SmokeTrail;
import quaronia.entity.SmokeTrailArchetype;
import quaronia.image.ModuleImage;
import quaronia.image.SmokeTrailRenderer;

import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

public class GasThrusterArchetype extends BaseThrusterArchetype
{
	private SmokeTrailArchetype smokeTrailArchetype;
	
	public boolean hasSmokeTrail()
	{
		// createSmokeTrail and createImage both dereference the trail archetype, so they need this
		// to be true.
		if (this.smokeTrailArchetype == null) return false;
		return true;
	}
	
	public void setSmokeTrailArchetype(SmokeTrailArchetype smokeTrailArchetype)
	{
		this.smokeTrailArchetype = smokeTrailArchetype;
	}
	
	public SmokeTrailArchetype getSmokeTrailArchetype()
	{
		return this.smokeTrailArchetype;
	}
	
	public SmokeTrail createSmokeTrail() throws Exception
	{
		return (SmokeTrail) this.smokeTrailArchetype.getEntity();
	}
	
	private SmokeTrailRenderer createSmokeTrailRenderer()
	{
		SmokeTrailRenderer template = (SmokeTrailRenderer) this.smokeTrailArchetype.getImage2();
		// The anchor is set on the result of createCopy, not on the template returned by
		// getImage2.
		SmokeTrailRenderer renderer = (SmokeTrailRenderer) template.createCopy();
		return renderer;
	}
	
	public RenderLayer createImage(ModuleImage moduleImage)
	{
		IPosition position = this.transformPosition(moduleImage.getPosition());
		SmokeTrailRenderer renderer = this.createSmokeTrailRenderer();
		// Anchors at a copy of the transformed position rather than at the object
		// transformPosition returned.
		renderer.setAnchor(position.copy());
		return renderer;
	}
	
	public boolean isPlaceable()
	{
		return true;
	}
	
	public ModuleStateListener getStateListener()
	{
		
		return new GasStateListener();
	}
}
