/*
 * Sets or clears the controller of a Blip2 using a manifested ID and a disconnect flag, sent under
 * message key 1. The shared SparkEventFactory.transmitCount selects branches in execute, transmit
 * and receive, and the paths described here are those taken while it is zero.
 */
package quaronia.blip.event;

import quaronia.blip.Blip;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEvent;
import quaronia.blip.BlipIdPlacement;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.event.ValueEvent;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class BlipGhostManifestationEvent extends BlipEvent {

	private short manifestedID;
	private boolean disconnect = false;

	public static final MessageType TYPE = new MessageType((byte) 1);

	public BlipGhostManifestationEvent() {

	}

	public BlipGhostManifestationEvent(ValueEvent valueEvent) {
		this();
		setManifestedID(valueEvent.getValue());
		// This call must follow setManifestedID, which resets disconnect to false and would
		// otherwise wipe the ValueEvent's default flag.
		setDisconnect(valueEvent.isDefaultFlag());
	}

	public void setManifestedID(short manifestedID) {
		this.manifestedID = manifestedID;
		setDisconnect(false);
	}

	public void setDisconnect(boolean value) {
		disconnect = value;
	}

	public boolean isExpired() {
		return false;
	}

	public void execute(Blip blip, WeakBlipRef ref) throws Exception {
		int tmp = SparkEventFactory.transmitCount;
		Blip2 blip2 = (Blip2)blip;
		// With disconnect set, the controller is cleared and the method returns. Otherwise the
		// controller becomes a BlipIdPlacement for manifestedID.
		if (tmp == 0 && disconnect) {
			blip2.setController(null);
			if (tmp == 0) {
				return;
			}
		}
		blip2.setController(new BlipIdPlacement(manifestedID));
	}

	public void transmit(OutputMessage message, MessageContext context) throws Exception {
		int now = SparkEventFactory.transmitCount;
		OutputMessage output = message.beginChild();
		output.setKey(TYPE);
		OutputMessage tmp = output;
		short value = manifestedID;
		// The layout is the ID as a short, then a flag byte: 0 for disconnect, 1 to keep a
		// controller. For example, ID 12 without disconnect writes 12, then 1.
		if (now == 0) {
			tmp.writeShort(value);
			if (disconnect) {
				output.writeByte((byte)0);
				if (now == 0) {
					return;
				}
			}
			tmp = output;
			value = 1;
		}
		tmp.writeByte((byte)value);
	}

	public void receive(InboundMessage message, MessageContext context) throws Exception {
		int now = SparkEventFactory.transmitCount;
		manifestedID = message.readShort();
		byte value = message.readByte();
		// A zero flag byte marks a disconnect, and any other value clears it.
		if (now == 0) {
			if (value != 0) {
				setDisconnect(false);
				return;
			}
			setDisconnect(true);
		}
		if (now == 0) {
			return;
		}
		setDisconnect(false);
	}
}
