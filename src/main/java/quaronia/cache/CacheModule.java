package quaronia.cache;

import quaronia.entity.ArchetypePreloader;
import quaronia.entity.ExplosionPreloader;
import quaronia.util.log.Logger;
import quaronia.vehicle.module.ModuleArchetypeLoader;

import renlavia.service.AbstractService;
import renlavia.service.ServiceException;

/**
 * Server service that loads the module archetypes and the entity and
 * explosion archetypes ahead of the game, and unloads them on stop.
 */
public class CacheModule extends AbstractService
{
	private ModuleArchetypeLoader modules = new ModuleArchetypeLoader();
	private ArchetypePreloader archetypes = new ArchetypePreloader();
	private ExplosionPreloader explosions = new ExplosionPreloader();

	public String getKey()
	{
		return getClass().getName();
	}

	public void start() throws ServiceException
	{
		try {
			modules.load();
			archetypes.preload();
			explosions.preload();
		}
		catch (Exception e) {
			Logger.logMessageWithThrowable(getKey(), e);
		}
		super.start();
	}

	public void stop() throws ServiceException
	{
		try {
			modules.unload();
			archetypes.unload();
			explosions.unload();
		}
		catch (Exception e) {
			Logger.logMessageWithThrowable(getKey(), e);
		}
		super.stop();
	}
}
