/*
 * Builds the client session service group: it sets the group's name, then adds five services,
 * beginning with SessionSynthesis and ending with DisplayManager. SessionSynthesis owns the state
 * dispatcher that SessionStateMessageHandler looks up.
 */
package quaronia.client.session;

import quaronia.display.DisplayManager;
import renlavia.service.ServiceGroup;

/**
 * Groups the client session services.
 */
public class SessionServices extends ServiceGroup {

    /**
     * Constructor.
     */
    public SessionServices() {
        super();
        setName(decrypt(""));

        addService(new SessionSynthesis());
        addService(new PlayerSessionService());
        addService(new RemoteEnvironmentService());
        addService(new SessionContext());
        addService(new DisplayManager());
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        // Each char is XORed with a key picked by its index mod 5; for example, index 3 selects
        // key 37.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 11; break;
                case 1: key = 41; break;
                case 2: key = 82; break;
                case 3: key = 37; break;
                default: key = 106; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
