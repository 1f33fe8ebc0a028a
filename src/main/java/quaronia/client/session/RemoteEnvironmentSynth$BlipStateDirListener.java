/*
 * Adds blips to a RemoteEnvironmentService as blip states arrive. On code 1 it casts the element
 * to BlipState, takes its Blip, and puts that Blip in both the service's blip list and its id map.
 * Every other code is ignored, so this listener never removes a blip.
 */
package quaronia.client.session;

import quaronia.blip.Blip;
import quaronia.blip.BlipState;
import quaronia.util.log.Logger;
import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class RemoteEnvironmentSynth$BlipStateDirListener extends DirListener {

    /**
     * The service that holds the blips.
     */
    private final RemoteEnvironmentService environment;

    public RemoteEnvironmentSynth$BlipStateDirListener(RemoteEnvironmentService environment) {
        super();
        this.environment = environment;
    }

    public void fireDirEvent(byte code, IStateElement element, StateDirection source, boolean wait){
        if(code == 1) {
            // Inside assert, this message is logged only when assertions are enabled.
            assert(Logger.logMessage(decrypt("")));
            // The cast throws ClassCastException if an element other than a BlipState arrives with
            // code 1.
            BlipState loadedState = (BlipState)element;
            Blip blip = loadedState.getBlip();
            // Both the list and the map get the blip, so getArchetypes and getBlip see the same
            // loaded blips.
            RemoteEnvironmentService.getBlips(environment).add(blip);
            RemoteEnvironmentService.getBlipMap(environment).put(blip.getBlipId(), blip);
        }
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
                case 0: key = 116; break;
                case 1: key = 23; break;
                case 2: key = 100; break;
                case 3: key = 45; break;
                default: key = 70; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
