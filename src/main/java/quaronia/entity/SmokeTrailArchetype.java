/*
 * Creates smoke trails whose spacing, history capacity and emission rate come from the archetype's
 * image, which must be a SmokeTrailRenderer for createEntity to succeed.
 */
package quaronia.entity;

import quaronia.image.SmokeTrailRenderer;

import obrolia.image.RenderLayer;

public class SmokeTrailArchetype extends EntityArchetype
{
	private RenderLayer image;
	
	@Override
	public Entity createEntity() throws Exception
	{
		SmokeTrail entity = new SmokeTrail();
		entity.setSpacing(((SmokeTrailRenderer)image).getExtent());
		// The emitter is created before the emission rate and the particles, since both need it.
		entity.createEmitter(((SmokeTrailRenderer)image).getFrameCount());
		entity.setEmissionRate(((SmokeTrailRenderer)image).getSpeed());
		entity.initParticles();
		return entity;
	}

	@Override
	public boolean isVisible()
	{
		return true;
	}
	
	@Override
	public RenderLayer getImage2()
	{
		return this.image;
	}
	
	public void setImage(RenderLayer image)
	{
		this.image = image;
	}

}
