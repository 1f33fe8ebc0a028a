/*
 * Produces SparkEvent objects under SparkEvent.TYPE, either from a SpawnEvent or from an inbound
 * message.
 */
package quaronia.blip.event;

import quaronia.blip.BlipEventFactory;
import quaronia.blip.IBlipEvent;
import quaronia.entity.CodedEntity;
import quaronia.entity.event.SpawnEvent;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public class SparkEventFactory extends BlipEventFactory {

	/**
	 * Counter shared by the event classes in this package; it starts at zero, and
	 * SparkEvent.transmit increments it while ResourceBase.enabled is set.
	 */
	public static int transmitCount;

	public SparkEventFactory() {
		super(SparkEvent.TYPE);
	}

	public IBlipEvent create(CodedEntity entity) throws Exception {
		SpawnEvent that = (SpawnEvent)entity;
		return new SparkEvent(that);
	}

	public Object create(InboundMessage message, MessageContext context) throws Exception {
		SparkEvent obj = new SparkEvent();
		obj.receive(message, context);
		return obj;
	}
}
