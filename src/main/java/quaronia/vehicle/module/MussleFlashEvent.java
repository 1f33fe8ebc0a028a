/*
 * Emission event for a projectile launch that ties a launching module id to the launched blip's id
 * and archetype id. It reports event code 33 and takes its remote class key from a decoded
 * constant. transmit and receive are empty, so these three fields are set and read only through
 * the accessors.
 */
package quaronia.vehicle.module;

import quaronia.entity.StateCodes;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

public class MussleFlashEvent extends EmissionEvent
    implements StateCodes, IProjectileLaunchEvent {

    /**
     * Kept in this class's private field, apart from any module id a superclass may hold, and
     * reached through the overriding accessors below.
     */
    private short moduleId;
    private short blipId;
    private String blipArchetypeId;

    public MussleFlashEvent() {
    }

    public String getRemoteClassKey() {
        return decodeString("");
    }

    public byte getEventCode() {
        return 33;
    }

    public void setBlipArchetypeID(String s) {
        blipArchetypeId = s;
    }

    public String getBlipArchetypeID() {
        return blipArchetypeId;
    }

    public void setBlipID(short id) {
        blipId = id;
    }

    public short getBlipID() {
        return blipId;
    }

    public void setModuleID(short id) {
        moduleId = id;
    }

    public short getModuleID() {
        return moduleId;
    }

    /**
     * Writes nothing to the message.
     */
    public void transmit(OutputMessage outputmessage, MessageContext messagecontext) {
    }

    /**
     * Reads nothing from the message, so a received instance keeps default field values.
     */
    public void receive(InboundMessage inboundmessage, MessageContext messagecontext) {
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
        // Reverses a position-keyed XOR over the characters, one key per index modulo five.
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
                    case 0: idx = 99; break;
                    case 1: idx = 66; break;
                    case 2: idx = 120; break;
                    case 3: idx = 84; break;
                    default: idx = 75;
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
