/*
 * Maps message types to event factories and builds blip events, either from an inbound message or
 * from a coded entity's event code. The constructor registers five factories, each keyed by its
 * getHandler value. Both lookups go through that one map by MessageType.
 */
package quaronia.blip;

import quaronia.blip.event.AudioEventFactory;
import quaronia.blip.event.BlipGhostManifestationEventFactory;
import quaronia.blip.event.ProjectileLaunchEventFactory;
import quaronia.blip.event.SparkEventFactory;
import quaronia.entity.CodedEntity;
import quaronia.vehicle.module.ModuleEventFactory;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

import java.util.HashMap;
import java.util.Map;

public class BlipEventFactoryRegistry
{
	private static BlipEventFactoryRegistry instance;

	private Map factories = new HashMap(); // map message type to event factories


	public static BlipEventFactoryRegistry getInstance ()
	{
		// Created lazily on the first call and then reused; an instance built directly with new
		// gets its own map.
		if ( BlipEventFactoryRegistry.instance == null )
		{
			BlipEventFactoryRegistry.instance = new BlipEventFactoryRegistry();
		}
		return BlipEventFactoryRegistry.instance;
	}

	public BlipEventFactoryRegistry ()
	{
		this.registerFactory( new BlipGhostManifestationEventFactory() );
		this.registerFactory( new ProjectileLaunchEventFactory() );
		this.registerFactory( new SparkEventFactory() );
		this.registerFactory( new AudioEventFactory() );
		this.registerFactory( new ModuleEventFactory() );
	}

	private void registerFactory ( BlipEventFactory factory )
	{
		// A factory whose handler equals an earlier one's replaces it.
		this.factories.put( factory.getHandler(), factory );
	}

	private BlipEventFactory findFactory( byte code )
	{
		// The byte code is wrapped in a MessageType so it can match the handler keys.
		return this.findFactory( new MessageType(code) );
	}

	private BlipEventFactory findFactory ( MessageType type )
	{
		return (BlipEventFactory)this.factories.get( type );
	}

	public IBlipEvent createEvent(InboundMessage message, MessageContext context)
		throws Exception
	{
		// There is no null check here, so an unregistered type makes this call throw
		// NullPointerException.
		return (IBlipEvent)this.findFactory( message.getType() ).create( message, context );
	}

	public IBlipEvent createEvent(CodedEntity cEntity)
		throws Exception
	{
		BlipEventFactory factory = this.findFactory(  cEntity.getEventCode() );
		// An unknown code yields null instead of throwing.
		if ( factory != null )
		{
			return factory.create( cEntity );
		} else {
			return null;
		}
	}
}
