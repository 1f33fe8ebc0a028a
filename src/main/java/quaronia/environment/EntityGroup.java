/*
 * Contract for a group that exposes its entities, archetypes, an active flag and blips looked up
 * by short id.
 */
package quaronia.environment;

import quaronia.blip.Blip;

import java.util.List;

public interface EntityGroup {
	
	public List getEntities();

	public boolean isActive();

	public List getArchetypes();
	
	public Blip getBlip(short id);
};
