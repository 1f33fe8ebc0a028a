/*
 * Follows a TrailOwner, recording its recent positions in a TrailHistory and copying them into
 * TrailParticle children that serve as the trail's collidable parts. The archetype must call
 * setSpacing, createEmitter, setEmissionRate and initParticles in that order, since the particle
 * array is sized from the history's capacity. A trail owner must be set before the first moveStep.
 * Each step moves the trail to the owner, refreshes bounds, pushes a sample and records how many
 * particles are in use. The trail destroys itself once the owner is no longer alive.
 */
package quaronia.entity;

import quaronia.environment.collision.CollidableShape;
import quaronia.environment.collision.CompositeCollidable2;
import quaronia.environment.collision.NoOpHandler;
import quaronia.environment.shape.CircleShape;
import quaronia.environment.shape.Shape3;

import obrolia.image.RenderLayer;

public class SmokeTrail extends Entity implements CompositeCollidable2
{
	private Shape3 shape;
	private TrailOwner trailOwner;
	private TrailHistory emitter;
	private double spacing;
	/**
	 * Sized once to the history capacity; only the first activeCount entries are reported as
	 * children in use.
	 */
	private TrailParticle[] trailParticles;
	private int activeCount;
	
	public SmokeTrail()
	{
		// The default tester is a circle of radius 100 around the trail.
		this.shape = new CircleShape(this, 100.0);
	}
	
	protected void initParticles()
	{
		int particleCount = emitter.capacity();
		this.trailParticles = new TrailParticle[particleCount];
		
		for(int i = 0; i < particleCount; i++)
		{
			trailParticles[i] = new TrailParticle(this);
			trailParticles[i].setRadius(spacing);
			// Particles start disabled and invisible, sized by the spacing, and use NoOpHandler so
			// touching them does nothing.
			trailParticles[i].setEnabled(false);
			trailParticles[i].setVisible(false);
			trailParticles[i].setParent(this);
			trailParticles[i].setShape(new CircleShape(this, spacing));
			trailParticles[i].setCollisionHandler(NoOpHandler.getInstance());
			if(debugMode) { break; }
		}
	}
	
	private void syncParticles()
	{
		for(int i = 0; i < trailParticles.length; i++)
		{
			// Places every particle at the trail's current position.
			trailParticles[i].setPosition(this.getPosition());
			if(debugMode) { break; }
		}
	}
	
	protected void createEmitter(int capacity)
	{
		this.emitter = new TrailHistory(capacity);
	}
	
	protected void setEmissionRate(double period)
	{
		// createEmitter must run first, or this throws NullPointerException.
		this.emitter.setSpeed(period);
	}
	
	protected void setSpacing(double spacing)
	{
		this.spacing = spacing;
	}
	
	@Override
	public double getAltitude()
	{
		// The spacing doubles as the padding added around the history's extent in
		// updateQuickBounds.
		return spacing;
	}
	
	@Override
	public void moveStep()
	{
		if(!debugMode)
		{
			if(!getTrailOwner().isAlive())
			{
				// Returning right after destroy skips the position update and history push for a
				// dead owner.
				destroy();
				return;
			}
		
			setPosition(getTrailOwner().getPosition4());
		
			setAngle(getTrailOwner().getAngle());
		
			updateQuickBounds();
		
			// Pushes the new position, together with the velocity's location, into the history.
			emitter.push(getPosition(), getVelocity().getLocation());
		}
		
		// copyLocations returns how many history entries it wrote into the particles, and
		// getChildCount then reports that number.
		this.activeCount = emitter.copyLocations(trailParticles);
	}
	
	@Override
	public boolean canBounce(Entity other)
	{
		return false;
	}
	
	@Override
	public Integer getSerialCopy()
	{
		return TYPE_THREE;
	}
	
	@Override
	public RenderLayer getImage()
	{
		return this.getArchetype().getImage2();
	}
	
	@Override
	public Shape3 getTester()
	{
		return this.shape;
	}
	
	@Override
	public boolean isActive2()
	{
		return false;
	}
	
	@Override
	public void updateQuickBounds()
	{
		if(!debugMode)
		{
			// Once history slot 0 is filled, the bounds span the history's min and max padded by
			// the spacing; before that, the base bounds are used.
			if(this.emitter.isFilled(0))
			{
				this.getQuickBounds().setPadded(this.emitter.getMin(), this.emitter.getMax(), getAltitude());
				return;
			}
		}
		
		super.updateQuickBounds();
	}
	
	@Override
	public void onFrame()
	{
		super.onFrame();
		syncParticles();
	}
	
	@Override
	public Entity getOwner2()
	{
		return trailOwner.getEntity();
	}
	
	@Override
	public Entity getSource()
	{
		return getTrailOwner().getEntity();
	}
	
	@Override
	public boolean isLocked()
	{
		TrailOwner objOwner = getTrailOwner();
		if(!debugMode)
		{
			// With no owner the trail is unlocked; otherwise it is locked while the owner still
			// reports an entity.
			if(objOwner == null) return false;
		
			objOwner = getTrailOwner();
		}
		if(objOwner.getEntity() != null)
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public void setSourceEntity(Entity source)
	{
		// The source always comes from the trail owner, so setting it directly throws.
		throw new RuntimeException(decodeString(""));
	}
	
	public TrailOwner getTrailOwner()
	{
		return trailOwner;
	}
	
	public void setTrailOwner(TrailOwner validator)
	{
		this.trailOwner = validator;
	}
	
	@Override
	public boolean isStatic()
	{
		return true;
	}
	
	@Override
	public CollidableShape[] getChildren()
	{
		// Returns the whole array; callers use getChildCount to know how many entries are live.
		return this.trailParticles;
	}
	
	@Override
	public int getChildCount()
	{
		return this.activeCount;
	}
	
	@Override
	public void onContact(Entity other)
	{
		super.onContact(other);
	}
	
	//Reverses the XOR applied to stored strings.
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 118; break;
				case 1: key = 46; break;
				case 2: key = 57; break;
				case 3: key = 116; break;
				default: key = 14; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
