/*
 * Base for module change events carried as coded entities. Each event holds a short module id and
 * reports event code 4, the same code behind the shared EVENT_TYPE that ModuleEventFactory
 * registers under. Change IDs are not stored, isExpired always returns false, and execute does
 * nothing unless a subclass overrides it.
 */
package quaronia.vehicle.module;

import quaronia.blip.Blip;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.CodedEntity;

import obrolia.message.MessageType;

public abstract class ModuleChangeEvent extends CodedEntity implements IModuleChangeEvent {

    private short moduleId;
    public static final MessageType EVENT_TYPE;

    public ModuleChangeEvent() {
    }

    public abstract String getRemoteClassKey();

    public byte getEventCode() {
        return 4;
    }

    public void setChangeID(int i) {
    }

    public int getChangeID() {
        return 0;
    }

    public short getModuleID() {
        return moduleId;
    }

    public void setModuleID(short id) {
        moduleId = id;
    }

    public boolean isExpired() {
        return false;
    }

    public void execute(Blip blip, WeakBlipRef weakblipref) throws Exception {
    }

static {
  EVENT_TYPE = new MessageType((byte)4);
}
}
