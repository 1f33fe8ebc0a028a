/*
 * Maps weapon fire commands onto module groups: each fire method looks up a group by a label from
 * xorDecode and starts it, and the matching stop method stops that group again. Exceptions from
 * the lookup or from start and stop pass straight to the caller. The static turning flag is read
 * and toggled by PropulsionModuleDriver, which uses it to decide when ResourceBase.enabled flips
 * and whether its acceleration getters check for a null group.
 */
package quaronia.module;

import quaronia.plugin.WeaponDriver;

public class WeaponModuleDriver
        extends WeaponDriver {

    /**
     * Starts false and is changed only through direct static writes, for example in
     * PropulsionModuleDriver.getMaxAngularVelocity.
     */
    public static boolean turning = false;

    public void init() {
        super.init();
    }

    /**
     * The group is looked up again on every call, so a stop call acts on whatever group its label
     * resolves to at that moment.
     */
    public void firePrimary() throws Exception {
        getModuleGroup(xorDecode("")).start(); 
    }

    public void fireSecondary() throws Exception {
        getModuleGroup(xorDecode("")).start(); 
    }

    public void stopFirePrimary() throws Exception {
        getModuleGroup(xorDecode("")).stop(); 
    }

    public void stopFireSecondary() throws Exception {
        getModuleGroup(xorDecode("")).stop(); 
    }

    public void fireThird() throws Exception {
        getModuleGroup(xorDecode("")).start(); 
    }

    public void fireForth() throws Exception {
        getModuleGroup(xorDecode("")).start(); 
    }

    public void stopFireThird() throws Exception {
        getModuleGroup(xorDecode("")).stop(); 
    }

    public void stopFireForth() throws Exception {
        getModuleGroup(xorDecode("")).stop(); 
    }

    /**
     * XOR-decodes an obfuscated string with a five-value key.
     */
    private static String xorDecode(String str){
        // Keys cycle by index mod 5 through 63, 36, 35, 2, 44; index 3 uses 2 and index 5 wraps
        // back to 63.
        char[] carray = str.toCharArray();
        int length = carray.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 44;
                    break;
            }
            carray[i] = (char) (carray[i] ^ key);
            i++;
        }
        return new String(carray);
    }
}
