package quaronia.client.session;

import quaronia.blip.Blip;
import quaronia.environment.EntityGroup;
import quaronia.global.GlobalStateManager;
import quaronia.util.statecom.StateDirection;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines a local view of the remote game entities and archetypes.
 */
public class RemoteEnvironmentService extends AbstractService implements EntityGroup {

    public static final String ENVIRONMENT_KEY = "";
    
    /**
     * The gravity well states.
     */
    private List gravityWells;

    /**
     * The blips.
     */
    private List blips;

    /**
     * The gravity well state listener.
     */
    private RemoteEnvironmentSynth$GravityWellDirListener gravityWellListener;

    /**
     * The blip state listener.
     */
    private RemoteEnvironmentSynth$BlipStateDirListener blipStateListener;

    /**
     * The blips mapped by id.
     */
    private Map blipsById;

    /**
     * Constructor.
     */
    public RemoteEnvironmentService() {
        super();
        gravityWells = new ArrayList();
        blips = new ArrayList();
        gravityWellListener = new RemoteEnvironmentSynth$GravityWellDirListener(this);
        blipStateListener = new RemoteEnvironmentSynth$BlipStateDirListener(this);
        blipsById = new HashMap();
    }

    /**
     * Gets the service key.
     */
    public String getKey() {
        return decrypt("");
    }

    /**
     * Overrides the superclass method.
     * @throws ServiceException
     */
    public void start() throws ServiceException {

        // Register the listeners with the global handler.
        GlobalStateManager globalManager = GlobalStateManager.getInstance();
        StateDirection global = globalManager.getGlobalHandler();
        
        // Add the gravity well state element listener.
        global.addDirListener(
                decrypt(""),
                gravityWellListener);
        // Add the blip state element listener.
        global.addDirListener(
                decrypt(""),
                blipStateListener);

        // Start the service.
        super.start();
    }

    /**
     * Overrides the superclass method.
     * @throws ServiceException
     */
    public void stop() throws ServiceException {
        super.stop();
        // Unregister listeners with the global handler.
        GlobalStateManager globalManager = GlobalStateManager.getInstance();
        StateDirection global = globalManager.getGlobalHandler();
        // Remove the gravity well state element listener.
        global.removeDirListener(
                decrypt(""),
                gravityWellListener);
        // Remove the blip state element listener.
        global.removeDirListener(
                decrypt(""),
                blipStateListener);
    }

    /**
     * Releases the lists and listeners.
     * @throws ServiceException
     */
    public void dispose() throws ServiceException {
        super.dispose();
        // Clear the well and blip lists.
        if(gravityWells != null) {
            gravityWells.clear();
        }
        gravityWells = null;
        if(blips != null) {
            blips.clear();
        }
        blips = null;
        gravityWellListener = null;
        blipStateListener = null;
    }

    /**
     * @return Whether any gravity well is loaded.
     */
    public boolean isActive() {
        return !gravityWells.isEmpty();
    }

    /**
     * Gets the gravity wells.
     */
    public List getEntities() {
        return gravityWells;
    }

    /**
     * Gets the blips.
     */
    public List getArchetypes() {
        return blips;
    }

    /**
     * Gets the blip with the given Id.
     * @return The blip.
     */
    public Blip getBlip(short id) {
        return (Blip) blipsById.get(Integer.valueOf(id));
    }

    /**
     * @return the gravityWells of the given service
     */
    static List getGravityWells(RemoteEnvironmentService service) {
        return service.gravityWells;
    }

    /**
     * @return the blips of the given service
     */
    static List getBlips(RemoteEnvironmentService service) {
        return service.blips;
    }

    /**
     * @return the blipsById of the given service
     */
    static Map getBlipMap(RemoteEnvironmentService service) {
        return service.blipsById;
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
                case 0: key = 3; break;
                case 1: key = 70; break;
                case 2: key = 26; break;
                case 3: key = 85; break;
                default: key = 127; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
