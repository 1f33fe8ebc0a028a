/*
 * Adapts SensorDriver to a mono camera group: every method looks up a module group by a label
 * built with xorDecode, casts it to MonoCameraGroup and forwards the call to initialize it, set
 * its blip id or read its Blip3. The lookup is repeated on each call with nothing cached, so the
 * group registered under that label must be a MonoCameraGroup, or the cast throws
 * ClassCastException.
 */
package quaronia.module;

import quaronia.blip.Blip3;
import quaronia.plugin.SensorDriver;
import quaronia.vehicle.module.sensor.MonoCameraGroup;

public class BlipSensorDriver
        extends SensorDriver {
    public void init() {
        ((MonoCameraGroup) getModuleGroup
         (xorDecode(""))).initialize(); 
    }

    public void setBlipID(final short blipId) {
        ((MonoCameraGroup) getModuleGroup
         (xorDecode("")))
                .setBlipId(blipId); 
    }

    public Blip3 getBlip() {
        return ((MonoCameraGroup) getModuleGroup
                (xorDecode("")))
                       .getBlip(); 
    }

    /**
     * XOR-decodes an obfuscated string with a five-value key.
     */
    private static String xorDecode(String str){
        // Keys cycle by index mod 5 through 108, 70, 27, 17, 92; index 4 uses 92 and index 5 wraps
        // back to 108.
        char[] carray = str.toCharArray();
        int length = carray.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 92;
                    break;
            }
            carray[i] = (char) (carray[i] ^ key);
            i++;
        }
        return new String(carray);
    }
}
