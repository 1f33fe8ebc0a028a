package quaronia.environment;

import quaronia.display.event.Credentials;
import quaronia.entity.GhostEntity;
import quaronia.game.Player;
import quaronia.game.PlayerRegistry;
import quaronia.util.log.Logger;

import java.util.Iterator;

public class EventDispatcher {

	public static final String TAG_PREFIX = "";

	public static final String TAG_SUFFIX = "";

	private static EventDispatcher instance;

	/**
	 * Returns the single instance of the event dispatching engine.
	 * 
	 * @return instance
	 */

	public static final EventDispatcher getInstance() {
		return(instance);
	}

	static {
			instance = new EventDispatcher();
	}
		
	// Prevent instantiation.

	private EventDispatcher() {
	}

	/**
	 * Posts an event under a fixed tag, to all ghosts.
	 */

	public void post(String message) {
		String tag = decryptString("");
		dispatchEvent(tag, message, false);
	}

	/**
	 * Posts an event for the player with the given tag.
	 */

	public void postEvent(String tag, String message) {
		dispatchEvent(tag, message, true);
	}

	/**
	 * Dispatches an event to the ghosts, and to the system event service if it
	 * is available.
	 * 
	 * @param tag
	 *            The tag of the event.
	 * @param message
	 *            The message to be posted.
	 * @param forPlayer
	 *            Set to 'true' if the tag names a player. The event is then
	 *            dropped if no such player exists, and goes only to that
	 *            player's ghosts unless the player is public.
	 */

	public void dispatchEvent(String tag, String message, boolean forPlayer) {
		
		Player player = null;
		boolean shared = true;
		Credentials credentials;
		PlayerRegistry registry = null;
		GhostEntity ghost;
		boolean registered = false;
		
		if(forPlayer == true)
		{
			registry = PlayerRegistry.load();

			if(registry.hasPlayer(tag) == false) {
				return;
			}
			
			player = registry.getPlayer(tag);
		
			shared = player.isVisible();
		
			if(shared == false) {
				Logger.logWithCategory(decryptString(""), "" + tag + decryptString(""));
			}
		}
		
		// Logged only when assertions are enabled.
		
		assert Logger.logWithCategory(decryptString(""), "" + tag + decryptString("") + message + "");
		
		credentials = new Credentials(tag, message);
	
		Iterator iterator;
		for(iterator = Clock.getInstance().getGhosts().iterator(); iterator.hasNext(); ) {

			ghost = (GhostEntity)iterator.next();
			
			if(shared == true || ghost.getPlayer() == player) {
				ghost.deliver(credentials);
	 		}
		}
		
		// Forward the event to the system event service if it is available.
		
		registered = renlavia.sysevent.SystemEventService.isRegistered();
		
		if(registered == false) {				
			return;
		}
		
		if(shared == false) {
			tag = tag + decryptString("");
		}
		
		renlavia.sysevent.SystemEventService.publish(decryptString(""), decryptString(""), tag, message, Clock.getSessionId(), System.currentTimeMillis(), System.currentTimeMillis());
	}
	
	/**
	 * Posts an event for the player with the given tag.
	 * @param tag
	 * 				The tag of the event.
	 * @param message
	 * 				The message to be posted.
	 */
	
	public void publish(String tag, String message) {
		
		postEvent(tag, message);
	}
	
    private static String decryptString(String encryptedString) {
		
		char[] encryptedChars = encryptedString.toCharArray();

		int i = 0;
		int n = encryptedChars.length;

		while ((n > 1) ? (i < n) : (i < n)) {
			char ch = encryptedChars[i];
			int offset = 0;

			switch (i % 5) {
			case 0:
				offset = 0x40;
				break;
			case 1:
				offset = 0x3F;
				break;
			case 2:
				offset = 0x07;
				break;
			case 3:
				offset = 0x44;
				break;
			default:
				offset = 0x10;
			}

			ch ^= offset;
			encryptedChars[i] = ch;
			i++;
		}

		return new String(encryptedChars);
	}
}
