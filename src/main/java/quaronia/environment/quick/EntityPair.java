package quaronia.environment.quick;

import quaronia.entity.Entity;

/**
 * This is just a pair container
 */
public class EntityPair {
	public Entity first;
	public Entity second;

	public EntityPair(Entity first, Entity second){
		setPair(first, second);
	}

	/**
	 * Stores the pair ordered by serial
	 *
	 * @param first
	 * @param second
	 */
	public void setPair(Entity first, Entity second){
		if(first.getSerial() < second.getSerial()){
			this.first = first;
			this.second = second;
		}else{
			this.first = second;
			this.second = first;
		}
	}

	public int hashCode(){
		return first.getSerial() ^ second.getSerial();
	}

	public boolean equals(Object o){
		if(!(o instanceof EntityPair)){
			return false;
		}

		EntityPair ep = (EntityPair)o;

		return ep.first.getSerial() == first.getSerial() &&
			ep.second.getSerial() == second.getSerial();
	}
}
