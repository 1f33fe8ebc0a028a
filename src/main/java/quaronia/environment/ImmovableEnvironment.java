/*
 * EntityZone that wraps one entity and answers false to isStatic.
 */
package quaronia.environment;

import quaronia.entity.Entity;

public class ImmovableEnvironment extends EntityZone {

	public ImmovableEnvironment(Entity entity) {
		super(entity);
	}
	
	public boolean isStatic() {
		return(false);
	}

}
