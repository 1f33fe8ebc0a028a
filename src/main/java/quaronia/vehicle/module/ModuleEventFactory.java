/*
 * Builds module change events for the BlipEventFactory registered under
 * ModuleChangeEvent.EVENT_TYPE. One path accepts an already-built CodedEntity and checks that it
 * is a ModuleChangeEvent. The other asks the MessageContext which class an inbound message names,
 * creates that class by reflection and lets the new event fill its own fields through receive.
 */
package quaronia.vehicle.module;

import quaronia.blip.BlipEventFactory;
import quaronia.blip.IBlipEvent;
import quaronia.entity.CodedEntity;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public class ModuleEventFactory extends BlipEventFactory {

    public ModuleEventFactory() {
        super(ModuleChangeEvent.EVENT_TYPE);
    }

    /**
     * When guard is zero, any entity that is not a ModuleChangeEvent raises an Exception whose
     * message contains the entity. Otherwise the entity is cast, and an entity that is not an
     * IBlipEvent fails the cast.
     */
    public IBlipEvent create(CodedEntity codedentity) throws Exception {
        if(ModuleArchetype.guard == 0) {
            if(!(codedentity instanceof ModuleChangeEvent))
                throw new Exception((new StringBuffer()).append(decodeString("")).append(codedentity).append(decodeString("")).toString());
        }
        return (IBlipEvent)codedentity;
    }

    public Object create(InboundMessage inboundmessage, MessageContext messagecontext) throws Exception {
        // The named class needs a public no-argument constructor and must be a ModuleChangeEvent,
        // or the cast fails. receive runs before the event is returned, so callers get it already
        // filled.
        ModuleChangeEvent modulechangeevent = (ModuleChangeEvent)Class.forName(messagecontext.process(inboundmessage).getClassName()).newInstance();
        modulechangeevent.receive(inboundmessage, messagecontext);
        return modulechangeevent;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String str) {
        // Same in-place, position-keyed XOR as the other helpers, with this class's own five key
        // values.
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
                    case 0: idx = 7; break;
                    case 1: idx = 19; break;
                    case 2: idx = 18; break;
                    case 3: idx = 87; break;
                    default: idx = 48;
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
