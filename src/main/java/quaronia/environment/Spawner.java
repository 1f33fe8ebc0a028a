package quaronia.environment;

import quaronia.entity.Entity;
import quaronia.entity.Fold;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

/**
 * Provides methods for spawning objects into the entity queue.
 * 
 */

public class Spawner {
	
	private static Spawner instance;
	
	/**
	 * Returns the shared spawner.
	 * 
	 * @return
	 * 				The spawner system for adding objects to the queue.
	 */
	
	public static Spawner getInstance() {
		return(instance);
	}

	static {
		instance = new Spawner();
	}
	
	public Clock getGame() {
		return(Clock.getInstance());
	}
	
	/**
	 * Returns the spatial bounds of the current game.
	 * @return
	 * 				The spatial bounds of the current game.
	 */
	
	public SpatialBounds getBounds() {
		return(getGame().getSpatialBounds());
	}
	
	/** Adds the given entity to the entity queue. */
	
	public synchronized void addEntity(Entity entity) {
		EntityZone zone = new EntityZone(entity);
		enqueue(zone);
	}
	
	/** Adds the given entity and a child entity to the entity queue. */
	
	public synchronized void addEntityWithChild(Entity entity1, Entity entity2) {
				
		EntityZone entityZone = new EntityZone(entity1);
		entityZone.setSecondary(entity2);
		enqueue(entityZone);
	}
	
	public synchronized void spawnRandomly(Entity entity)
	{
		// A random offset of up to 500 in each direction, placed near one of
		// the four corners of the map.
		
		double x = Math.random() * 500.0d;
		double y = Math.random() * 500.0d;
		
		double random = Math.random();
		int sign;
		
		if (random < 0.5) {
			sign = -1;
		} else if (random == 0.5) {
			sign = 0;
		} else {
			sign = +1;
		}
		
		if(sign < 0) {
			x = -x;
		}

		random = Math.random();
		
		if (random < 0.5) {
			sign = -1;
		} else if (random == 0.5) {
			sign = 0;
		} else {
			sign = +1;
		}
		
		if(sign < 0) {
			y = -y;
		}
		
		int quadrant = (int)(4 * Math.random()) + 1;
		
		Clock game = getGame();
		
		double offset_x = (game.getMapSize().getX() / 2.0d) - 1000.0d;
		double offset_y = (game.getMapSize().getY() / 2.0d) - 1000.0d;
		
		if(quadrant == 1) {
			x = x + offset_x;
			y = y + offset_y;
		}
		else if(quadrant == 2) {
			x = x + offset_x;
			y = y - offset_y;
		}
		else if(quadrant == 3) {
			x = x - offset_x;
			y = y - offset_y;
		}
		else {
			x = x - offset_x;
			y = y + offset_y;
		}
		

		entity.setPosition(new Position(new CoordsDouble(x, y), 0.0d));
		entity.setPosition(entity.getOrigin());
		
		Fold fold = new Fold(entity);
		
		EntityZone foldZone = new EntityZone(fold);
		enqueue(foldZone);

		EntityZone zone = new EntityZone(entity);
		enqueue(zone);
	}

	/**
	 * Adds the given zone to the game.
	 */

	public synchronized void enqueue(Zone zone) {
		getGame().addZone(zone);
	}
	
	public void enqueueNow(Zone zone)
	{
		enqueue(zone);
	}
	
	/**
	 * Adds the entity to the game.
	 * @param entity
	 */
	
	public void addToWorld(Entity entity)
	{
		getGame().addEntity(entity);
	}

} // class
