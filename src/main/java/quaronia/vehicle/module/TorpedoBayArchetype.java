/*
 * Cannon archetype that keeps a resource key. Each createPlugin2 call looks up the AIArchetype
 * under that key and returns a new plugin from it.
 */
package quaronia.vehicle.module;

import quaronia.plugin.AIArchetype;
import quaronia.plugin.Plugin;
import obrolia.resource.ResourceManager;

public class TorpedoBayArchetype extends CannonArchetype {
	private String aiArchetypeKey;

	public Plugin createPlugin2() throws Exception {
		// Needs setAiArchetypeKey first, and the resource under the key must be an AIArchetype, or
		// the cast throws.
		return (((AIArchetype)ResourceManager.getResource(aiArchetypeKey)).createPlugin());
	}

	public void setAiArchetypeKey(final String aiArchetypeKey) throws Exception {
		this.aiArchetypeKey = aiArchetypeKey;
	}
}
