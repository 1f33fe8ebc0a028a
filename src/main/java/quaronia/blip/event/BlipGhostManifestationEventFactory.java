/*
 * Produces BlipGhostManifestationEvent objects under its TYPE, either from a ValueEvent or from an
 * inbound message.
 */
package quaronia.blip.event;

import quaronia.blip.BlipEventFactory;
import quaronia.blip.IBlipEvent;
import quaronia.entity.CodedEntity;
import quaronia.entity.event.ValueEvent;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public class BlipGhostManifestationEventFactory extends BlipEventFactory {

	public BlipGhostManifestationEventFactory() {
		super(BlipGhostManifestationEvent.TYPE);
	}

	public IBlipEvent create(CodedEntity entity) throws Exception {
		// Only a ValueEvent is accepted here, and any other entity type throws ClassCastException
		// at the cast.
		ValueEvent that = (ValueEvent)entity;
		return new BlipGhostManifestationEvent(that);
	}

	public Object create(InboundMessage message, MessageContext context) throws Exception {
		// receive reads the short ID and then the flag byte into the new event.
		BlipGhostManifestationEvent obj = new BlipGhostManifestationEvent();
		obj.receive(message, context);
		return obj;
	}
}
