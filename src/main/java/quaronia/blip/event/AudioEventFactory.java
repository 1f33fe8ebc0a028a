/*
 * Builds AudioEvent objects registered under AudioEvent.TYPE, either from a TextEvent entity or by
 * decoding an inbound message.
 */
package quaronia.blip.event;

import quaronia.blip.BlipEventFactory;
import quaronia.blip.IBlipEvent;
import quaronia.entity.CodedEntity;
import quaronia.entity.event.TextEvent;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public class AudioEventFactory extends BlipEventFactory {

	public AudioEventFactory() {
		super(AudioEvent.TYPE);
	}

	public IBlipEvent create(CodedEntity entity) throws Exception {
		// Only a TextEvent is accepted here, and any other CodedEntity throws ClassCastException
		// at the cast.
		TextEvent that = (TextEvent)entity;
		return new AudioEvent(that);
	}

	/**
	 * Starts from an empty event and lets receive fill in the audio ID.
	 */
	public Object create(InboundMessage message, MessageContext context) throws Exception {
		AudioEvent obj = new AudioEvent();
		obj.receive(message, context);
		return obj;
	}
}
