/*
 * Produces ProjectileLaunchEvent objects under its TYPE, either by copying IDs from an
 * IProjectileLaunchEvent or by reading them from an inbound message.
 */
package quaronia.blip.event;

import quaronia.blip.BlipEventFactory;
import quaronia.blip.IBlipEvent;
import quaronia.entity.CodedEntity;
import quaronia.vehicle.module.IProjectileLaunchEvent;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

public class ProjectileLaunchEventFactory extends BlipEventFactory {

	public ProjectileLaunchEventFactory() {
		super(ProjectileLaunchEvent.TYPE);
	}

	public IBlipEvent create(CodedEntity entity) throws Exception {
		// The entity must implement IProjectileLaunchEvent, otherwise the cast throws
		// ClassCastException.
		IProjectileLaunchEvent that = (IProjectileLaunchEvent)entity;
		return new ProjectileLaunchEvent(that);
	}

	public Object create(InboundMessage message, MessageContext context) throws Exception {
		// receive reads the module ID short and then the blip ID short.
		ProjectileLaunchEvent obj = new ProjectileLaunchEvent();
		obj.receive(message, context);
		return obj;
	}
}
