package quaronia.client.session;

import quaronia.server.ServerConstants;
import quaronia.util.log.Logger;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;
import renlavia.service.AbstractService;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

/**
 * Holds the state dispatcher for the client session.
 */
public class SessionSynthesis extends AbstractService implements ServerConstants {

    public static final String SERVICE_NAME = "";
    
    public static final StateKey vehicleKey =
        new StateKey(decrypt(""));

    /**
     * The state dispatcher for the server connection.
     */
    private StateDirection stateDispatcher;

    /**
     * Gets a local reference to this service.
     * @return A local reference to this service.
     */
    public static SessionSynthesis getInstance() {
        GlobalRegistry registry = GlobalRegistry.getInstance();
        SessionSynthesis syn = null;
        try {
            syn = (SessionSynthesis) registry.get(decrypt(""));
        } catch(StoreException e) {
            Logger.logMessage(decrypt(""));
        }
        return syn;
    }
    
    public SessionSynthesis() {
        super();
        this.stateDispatcher = new StateDirection();
        stateDispatcher.addDirListener(
                decrypt(""), new SessionSynthesis$VehicleDirListener(this));
    }

    public String getKey() {
        return decrypt("");
    }
    
    /**
     * @return the stateDispatcher
     */
    public StateDirection getStateDispatcher() {
        return stateDispatcher;
    }
    
    /**
     * Closes the state dispatcher.
     */
    public void dispose() {
        if(stateDispatcher == null) return;
        stateDispatcher.close();
    }

    /**
     * @return the stateDispatcher of the given service
     */
    static StateDirection dispatcherOf(SessionSynthesis service) {
        return service.stateDispatcher;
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
                case 0: key = 109; break;
                case 1: key = 67; break;
                case 2: key = 101; break;
                case 3: key = 84; break;
                default: key = 6; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
