package quaronia.environment;

import quaronia.blip.Blip3;
import quaronia.blip.BlipAllocator;
import quaronia.entity.Entity;
import quaronia.entity.Vehicle;
import quaronia.vehicle.module.sensor.CameraInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * Keeps the blips of a sensor in step with the entities that the sensor can
 * see.
 */

public class SensorBlipTracker {

	/**
	 * Entity that carries the sensor.
	 */

	private Entity owner;

	/**
	 * The sensor that owns this tracker.
	 */

	private CameraInfo sensor;

	/**
	 * The range by which the owner's bounds are widened.
	 */

	private double range;

	/**
	 * The entities we currently have blips for. Used to tell which blips have
	 * to be added (in the given set, but not in this one) and which have to be
	 * removed (in this set, but not in the given one).
	 */

	private Set tracked;

	/**
	 * Minimum corner of this object's encompassing bounds.
	 */

	private CoordsInt minCorner;

	/**
	 * Maximum corner of this object's encompassing bounds.
	 */

	private CoordsInt maxCorner;

	/**
	 * Scratch set handed out by 'clearScratch'. It is kept as an instance
	 * variable to save from repeated allocations.
	 */
	private Set scratch;

	/**
	 * Set used as scratch structure by the 'updateBlips' method. It is
	 * maintained as an instance variable to save from repeated allocations.
	 */
	private Set removed;

	/**
	 * Allocator for 'Blip' objects created by this sensor object.
	 */

	private BlipAllocator blipFactory;

	/**
	 * Creates a new blip tracker object.
	 * 
	 * @param owner
	 *            The entity that carries the sensor.
	 * @param sensor
	 *            The sensor object that owns this blip tracker.
	 * @param range
	 *            The range by which the owner's bounds are widened.
	 */

	public SensorBlipTracker(Entity owner, CameraInfo sensor, double range) {
		this.owner = owner;
		this.sensor = sensor;
		this.range = range;
		blipFactory = new BlipAllocator();
		scratch = new HashSet();
		removed = new HashSet();
		tracked = new HashSet();
		minCorner = new CoordsInt();
		maxCorner = new CoordsInt();
	}

	/**
	 * Returns the sensor range of this tracker.
	 * @return
	 * 				Returns the sensor range of this tracker.
	 */
	
	public double getRange() {
		return(range);
	}
	
	/**
	 * Clears and returns the scratch set.
	 * @return
	 * 				Returns the emptied scratch set.
	 */
	
	protected Set clearScratch() {
		scratch.clear();
		return(scratch);
	}
	
	/**
	 * Compares the given entities to our tracked entities and updates the
	 * blips if there is any difference: blips of entities that are no longer
	 * given are removed, and blips are created for newly given entities.
	 * <br/>
	 * Note that the given set is modified: the entities that were already
	 * tracked are removed from it.
	 * 
	 * @param ids
	 * 				The entities currently visible to this sensor.
	 */
	
	public void updateBlips(Set ids) {
		
		if(ids.size() == tracked.size() && ids.containsAll(tracked))
		{
			return;
		}
		
		removed.clear();
		removed.addAll(tracked);
		removed.removeAll(ids);
		
		Iterator iter = removed.iterator();
		Entity entity = null;
		
		while(iter.hasNext()) {
			
			entity = (Entity)iter.next();
			Blip3 blip = (Blip3)sensor.getImage3().getBlip(entity.getSerial());
			if(blip != null) {
				blip.deactivateAndRemove();
			}
			tracked.remove(entity);
		}

		removed.clear();
		ids.removeAll(tracked);
		
		iter = ids.iterator();
		
		while(iter.hasNext()) {
			
			entity = (Entity)iter.next();
			if(entity.isActive2() == true) {
				Blip3 blip = blipFactory.createBlip(entity);
				sensor.getImage3().addBlip(blip);
				tracked.add(entity);
			}
		}
	}
		
	/**
	 * Returns the minimum corner of the owner's bounds, widened by the range.
	 * @return
	 * 				Returns the minimum corner of the owner's bounds, widened by
	 * 				the range.
	 */

	public CoordsInt getMinCorner() {
		
		minCorner.setX(owner.getQuickBounds().getMin().getIntX() - range);
		minCorner.setY(owner.getQuickBounds().getMin().getIntY() - range);
		
		return(minCorner);
	}

	/**
	 * Returns the maximum corner of the owner's bounds, widened by the range.
	 * @return
	 * 				Returns the maximum corner of the owner's bounds, widened by
	 * 				the range.
	 */

	public CoordsInt getMaxCorner() {
		
		maxCorner.setX(owner.getQuickBounds().getMax().getIntX() + range);
		maxCorner.setY(owner.getQuickBounds().getMax().getIntY() + range);
		
		return(maxCorner);
	}

	/**
	 * Returns the serial of the vehicle nearest to the given position,
	 * considering only entities we are currently tracking, and skipping the
	 * owner and every entity excluded by the exclude set.
	 * <br/>
	 * Returns -1 if no vehicle was found.
	 * @param position
	 * 				The position to perform the nearest object detection.
	 * @param excludes
	 * 				The excluded entities, or their serials.
	 * @return
	 * 				The serial of the nearest vehicle, or -1.
	 */

	public short findNearest(Coords position, Set excludes) {
		
		Iterator iter;
		Entity entity;
		
		iter = tracked.iterator();
		entity = null;
		
		double nearestRange = Double.MAX_VALUE;
		Entity nearest = null;
		
		do {
			
			if(iter.hasNext() == false) {
				break;
			}
			
			entity = (Entity)iter.next();
			
			if(entity instanceof Vehicle == false)
				continue;
			
			if(isExcluded(entity, excludes)) {
				continue;
			}
			
			if(entity.getSerial() == this.owner.getSerial()) {
				continue;
			}
			
			if(nearest == null || entity.getLocation().range(position) < nearestRange) {
				nearest = entity;
				nearestRange = nearest.getLocation().range(position);
			}
			
		} while(entity != null);
		
		if(nearest == null) {
			return((short)-1);
		}
		else {
			return((short)nearest.getSerial());
		}
	}

	/**
	 * Returns whether the entity is removed, or is in the exclude set either
	 * itself or by its serial.
	 * @param entity
	 * 				The entity to check.
	 * @param excludes
	 * 				The excluded entities, or their serials.
	 * @return
	 * 				Returns true if the entity is to be skipped.
	 */

	public static boolean isExcluded(Entity entity, Set excludes) {
		
		if(entity.isRemoved()) {
			return(true);
		}
		
		if(excludes.contains(entity)) {
			return(true);
		}
		
		if(excludes.contains(new Integer(entity.getSerial()))) {
			return(true);
		}
		
		return(false);
	}
} // SensorBlipTracker
