package quaronia.environment.kinetic;

import quaronia.entity.Entity;
import quaronia.entity.PhysicalEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

/*
 * Collects forces and applies their sum to an entity.
 */
public class ForceAccumulator
{
	private Set forces = null;
	
	public ForceAccumulator() {
		forces = new HashSet(5);
	}
	
	public void clear() {
		this.forces.clear();
	}

	/**
	 * Adds an AngledLine to this instance for processing.
	 * 
	 * @param line the force to add
	 */
	synchronized public void add(AngledLine line) {
		this.forces.add(line);
	}
	
	public boolean hasOddCount() {
		int size = forces.size();
		if (AngledLine.createdCount == 0) size = (size > 0) ? 1 : 0;
		return ((size & 1) != 0) ? true : false;
	}
	
	/**
	 * Applies any stored forces to given entity, and removes all 
	 * stored forces. If no forces are stored, the entity's acceleration 
	 * is set to the origin.
	 * 
	 * @param entity the entity to move
	 */
	synchronized public void applyTo(Entity entity) {
		computeAndApply(entity);
		this.forces.clear();
	}
	
	/*
	 * Sums the stored forces on the entity's particle and sets the 
	 * resulting velocity as the entity's acceleration.
	 */
	private void computeAndApply(Entity entity) {
		int count = AngledLine.createdCount;
		int size = forces.size();
		
		if (size < 1) {
			entity.setAcceleration(Position.IMMUTABLE_ORIGIN);
			return;
		}
		if (count == 0 && !(entity instanceof PhysicalEntity)) {
			entity.setAcceleration(Position.IMMUTABLE_ORIGIN);
			return;
		}

		JSci.physics.SpinningParticle2D particle = ((PhysicalEntity) entity).createCollisionShape();
		
		AngledLine current = null;
		boolean forward = false;
		JSci.physics.Vector3 total = new JSci.physics.Vector3(0.0, 0.0);
		if (count == 0) {
			for (Iterator i = forces.iterator(); i.hasNext();) {
				current = (AngledLine) i.next();
				if (current.isForward()) forward = true;
				total = total.add(current);
			}
			particle.applyVectorForce(total, 1.0);
		}

		IPosition p = new Position();
		try {
			p.setLocation(new CoordsDouble(particle.getVx(), particle.getVy()));
			p.setAzimuth(-particle.getAngularVelocity());
			entity.setAcceleration(p);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		entity.onDeactivate();
	}
	

}
