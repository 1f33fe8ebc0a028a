/*
 * Defines the base for fired entities that age one tick per movement step and are destroyed once
 * that age passes their archetype's lifetime, with an expiry hook called first. The owner is held
 * through a weak reference, so getSource and isLocked report it only while it is still reachable.
 * canBounce uses that owner to stop a projectile bouncing off any entity whose serial matches the
 * owner's. Collisions go to the DestroyHandler instance, and the collision tester stays a point
 * shape until a subclass calls setShape.
 */
package quaronia.entity;

import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.collision.DestroyHandler;
import quaronia.environment.shape.PointShape;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.SoftValueShape;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import obrolia.coords.Coords;

/**
 * Base entity for fired objects, which expire once they outlive their archetype's lifetime.
 */
public abstract class Projectile extends PhysicalEntity
{
	public static final String
			LABEL_FIRST = "",
			LABEL_SECOND = "",
			LABEL_THIRD = "";

	private int ageTicks = 0;
	private Reference ownerRef;
	private Shape3 shape;
	
	protected Projectile()
	{
		// Default tester: a point shape wrapped with this entity; subclasses may replace it
		// through setShape.
		this.shape = new SoftValueShape(new PointShape(), this);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Clearing age and owner lets a reset projectile start a full lifetime with no source.
		this.ageTicks = 0;
		this.ownerRef = null;
	}
	
	protected void setShape(Shape3 shape)
	{
		this.shape = shape;
	}
	
	@Override
	public Shape3 getTester()
	{
		return shape;
	}
	
	@Override
	public CollisionHandler2 getCollisionListener()
	{
		return DestroyHandler.getInstance();
	}
	
	@Override
	public boolean isUnique()
	{
		return false;
	}
	
	@Override
	public Integer getSerialCopy()
	{
		// Returning TYPE_ONE means another projectile's canBounce rejects this one, since its
		// first identity check matches.
		return TYPE_ONE;
	}
	
	@Override
	public void moveStep()
	{
		super.moveStep();
		
		if(!debugMode)
		{
			// The check runs before the increment, so with a lifetime of 1000 the ages 0 to 1000
			// pass and the projectile expires on its 1002nd step, when its age is 1001.
			if(this.ageTicks > ((ProjectileArchetype)getArchetype()).getLifetime())
			{
				// onExpire runs before destroy so a subclass can still act from the live entity,
				// as Shell does by spawning its explosion.
				onExpire();
				destroy();
			}
		}
		
		this.ageTicks += 1;
	}
	
	@Override
	public void onSnap(Coords point)
	{
		// Writes the snap point's X and Y into the entity's summary config as floats, then feeds
		// that config back through onDefinitionLoaded.
		EntityDefinition config = this.getSummary(decodeString(""));
		config.getConfig().setFloat(decodeString(""), (float)point.getX());
		config.getConfig().setFloat(decodeString(""), (float)point.getY());
		this.onDefinitionLoaded(config);
	}
	
	protected void onExpire()
	{
		//Do nothing by default.
	}
	
	@Override
	public void setSourceEntity(Entity source)
	{
		// A weak reference does not keep the owner alive; once the owner is collected, getSource
		// returns null and isLocked turns false.
		this.ownerRef = new WeakReference<Entity>(source);
	}
	
	public int getAge()
	{
		return this.ageTicks;
	}
	
	/**
	 * @return The entity last passed to setSourceEntity, may return null
	 */
	@Override
	public Entity getSource()
	{
		Object entity = ownerRef;
		if(!debugMode)
		{
			// Null until setSourceEntity is called, and again after reset.
			if(entity == null) return null;
			
			entity = ownerRef.get();
		}
		return (Entity)entity;
	}
	
	@Override
	public boolean isLocked()
	{
		return getSource() != null;
	}
	
	@Override
	public boolean canBounce(Entity other)
	{
		boolean debug = debugMode;
		//Serial types are compared by identity.
		Integer serial = other.getSerialCopy();
		Integer type = TYPE_ONE;
		if(!debug)
		{
			// Rejects any entity whose serial object is identical to TYPE_ONE, TYPE_TWO,
			// TYPE_THREE or TYPE_FOUR, checked in that order; SmokeTrail reports TYPE_THREE, so on
			// this path projectiles do not bounce off trails.
			if(serial == type)
			{
				return false;
			}
			
			serial = other.getSerialCopy();
			type = TYPE_TWO;
		}
		if(!debug)
		{
			if(serial == type)
			{
				return false;
			}
			
			serial = other.getSerialCopy();
			type = TYPE_THREE;
		}
		if(!debug)
		{
			if(serial == type)
			{
				return false;
			}
			
			serial = other.getSerialCopy();
			type = TYPE_FOUR;
		}
		if(serial == type)
		{
			return false;
		}
		
		int locked = isLocked() ? 1 : 0;
		if(!debug)
		{
			if(locked != 0)
			{
				// Here locked holds the owner's serial; a match with the other entity's serial
				// means no bounce, which covers the owner itself.
				locked = getSource().getSerial();
				if(debug)
				{
					return locked != 0;
				}
				
				if(locked == other.getSerial())
				{
					return false;
				}
			}
			// Any entity not rejected above can be bounced off.
			locked = 1;
		}
		
		return locked != 0;
	}
	
	@Override
	public boolean canMerge(Entity other)
	{
		return false;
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
				case 0: key = 81; break;
				case 1: key = 88; break;
				case 2: key = 18; break;
				case 3: key = 108; break;
				default: key = 61; break;
			}
			// XOR is its own inverse, so each character is restored by XOR with a key picked by
			// its position modulo 5.
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}

}
