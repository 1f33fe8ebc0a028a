/*
 * Base for module state listeners that adds a StateKey to BlipStateListener. The no-argument
 * constructor builds that key from a decoded constant, and the other constructor takes the key
 * text directly. There is no setter, so the key is fixed once the listener is built.
 */
package quaronia.vehicle.module;

import quaronia.blip.BlipStateListener;
import quaronia.util.statecom.StateKey;

public abstract class ModuleStateListener extends BlipStateListener {

    public static final String DEFAULT_STATE_KEY = "";
    private StateKey stateKey;

    public ModuleStateListener() {
        this(decodeString(""));
    }

    public ModuleStateListener(String s) {
        // Each listener gets its own new StateKey, built from the given text.
        stateKey = new StateKey(s);
    }

    public StateKey getStateKey() {
        return stateKey;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
        // Decodes in place by XORing the character at index i with the key chosen by i % 5.
        char[] chs = str.toCharArray();
        int leng = chs.length;
        int pos = 0;
        for(boolean gua = (leng != 1)? true: false; true;) {
            if(gua) {if(pos >= leng) {return new String(chs);}
                gua = false;
                continue;
            }
            char[] target = chs;
            int at = pos;
            while(true) {
                char ch = target[at];
                int idx;
                switch(pos % 5) {
                    case 0: idx = 119; break;
                    case 1: idx = 82; break;
                    case 2: idx = 79; break;
                    case 3: idx = 113; break;
                    default: idx = 79;
                }
                target[at] = (char)(ch ^ idx);
                pos++;
                if(leng != 0) {gua = true; break;}
                target = chs;
                at = leng;
            }
        }
    }
}
