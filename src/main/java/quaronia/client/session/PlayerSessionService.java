package quaronia.client.session;

import quaronia.game.ProgressListener;
import quaronia.global.GlobalStateManager;
import quaronia.util.statecom.StateDirection;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Manages the player state on the client.
 */
public class PlayerSessionService extends AbstractService {

    public static final int PLAYERS_CHANGED = 1;

    /**
     * The service key.
     */
    public static final String PLAYER_KEY = "";

    /**
     * The set of players.
     */
    private SortedSet players;

    private Set listeners = new HashSet();
    
    /**
     * A class attribute for the single instance of the player state
     * event listener for this service.
     */
    private GameSynth$PlayerDirListener playerListener;

    /**
     * Constructor.
     */
    public PlayerSessionService() {
        super();
        this.players = new TreeSet();
        this.playerListener = new GameSynth$PlayerDirListener(this);
    }
    
    /**
     * Gets the service key.
     */
    public String getKey() {
        return decrypt("");
    }
    
    /**
     * Registers the player listener with the global handler, then starts
     * the service.
     */
    public void start() throws ServiceException {
        // Register the player listener.
        GlobalStateManager globalManager = GlobalStateManager.getInstance();
        StateDirection global = globalManager.getGlobalHandler();
        global.addDirListener(
                decrypt(""),
                playerListener);
        super.start();
    }
    
    public void stop() throws ServiceException {
        // Unregister the player listener.
        GlobalStateManager globalManager = GlobalStateManager.getInstance();
        StateDirection global = globalManager.getGlobalHandler();
        global.removeDirListener(
                decrypt(""),
                playerListener);
        super.stop();
    }

    /**
     * Gets the set of loaded player states.
     * @return The set of player states.
     */
    public Set getPlayers() {
        // Return an unmodifiable set.
        return Collections.unmodifiableSet(players);
    }

    /**
     * Adds a listener that will be notified when there is a change in the
     * set of player states.
     * @param listener The listener.
     */
    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    /**
     * Notifies all registered listeners that the set of player states has
     * changed.
     * @param message The message code.
     */
    public void notifyListeners(int message) {
        for(Iterator i = listeners.iterator(); i.hasNext();) {
            ProgressListener listener = (ProgressListener)(i.next());
            listener.onProgress(message);
        }
    }

    /**
     * Releases the players and the listener.
     * @throws ServiceException
     */
    public void dispose() throws ServiceException {
        // Clear the players.
        if(players != null) {
            players.clear();
        }
        playerListener = null;
    }

    /**
     * Gets the modifiable set of players of the given service.
     */
    static SortedSet getPlayerSet(PlayerSessionService service) {
        return service.players;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 63; break;
                case 1: key = 83; break;
                case 2: key = 42; break;
                case 3: key = 66; break;
                default: key = 90; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
