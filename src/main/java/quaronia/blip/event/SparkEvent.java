/*
 * Spawns a spark blip whose image, frame count and sound come from a SparkArchetype resource, sent
 * under message key 2. The event holds an entity ID, a location and an archetype ID, filled from a
 * SpawnEvent, from explicit values or from a message. It also shares state with
 * SparkEventFactory.transmitCount and ResourceBase.enabled: transmit increments the counter while
 * the flag is set, and execute flips the flag while the counter is nonzero.
 */
package quaronia.blip.event;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEvent;
import quaronia.blip.SmallBlipPool;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.SparkArchetype;
import quaronia.entity.event.SpawnEvent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.image.RenderLayer;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class SparkEvent extends BlipEvent {

	public static final MessageType TYPE = new MessageType((byte) 2);

	private short entityID;
	/**
	 * This object is created once per event. setLocation passes its argument to copy on this
	 * instance and never replaces the reference.
	 */
	private Coords location = new CoordsDouble();
	private String sparkArchetypeID;

	public SparkEvent() {

	}

	public SparkEvent(SpawnEvent event) {
		this();
		setEntityID(event.getEntityId());
		setLocation(event.getPosition().copy());
		setSparkArchetypeID(event.getLabel());
	}

	public SparkEvent(short entityID, Coords location, String sparkArchetypeID) {
		this();
		setEntityID(entityID);
		setLocation(location.copy());
		setSparkArchetypeID(sparkArchetypeID);
	}

	public byte getEventCode() {
		return 2;
	}

	public short getEntityID() {
		return entityID;
	}

	public void setEntityID(short entityID) {
		this.entityID = entityID;
	}

	public Coords getLocation() {
		return location;
	}

	public void setLocation(Coords location) {
		this.location.copy(location);
	}

	public void setSparkArchetypeID(String sparkArchetypeID) {
		this.sparkArchetypeID = sparkArchetypeID;
	}

	public String getSparkArchetypeID() {
		return sparkArchetypeID;
	}

	public void execute(Blip blip, WeakBlipRef ref) throws Exception {
		int now = SparkEventFactory.transmitCount;
		// The archetype ID must name a SparkArchetype resource, otherwise the cast throws
		// ClassCastException.
		SparkArchetype spark = (SparkArchetype)ResourceManager.getResource(getSparkArchetypeID());
		RenderLayer image = spark.getImage2();
		String sound = spark.getSoundName();
		Blip2 blip2 = (Blip2)SmallBlipPool.getInstance().acquire();
		blip2.setBlipId(getEntityID());
		blip2.setImage(image);
		blip2.setCoords(location);
		// The frame count becomes the blip's charge after a byte cast, so 300 frames would wrap to
		// 44.
		blip2.setCharge((byte)spark.getFrameCount());
		ref.addBlip(blip2);
		AudioManager.getInstance().queueClip(sound);
		if (now != 0) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}

	/**
	 * The layout, which receive reads in the same order, is the entity ID as a short, the location
	 * as written by the Coords object, and then the archetype ID as a nested serialized string.
	 */
	public void transmit(OutputMessage message, MessageContext context) throws Exception {
		int now = SparkEventFactory.transmitCount;
		OutputMessage child = message.beginChild();
		child.setKey(TYPE);
		child.writeShort(getEntityID());
		location.transmit(child, context);
		// Write the spark archetype ID as a nested message
		OutputMessage tempChild = new OutputMessage();
		tempChild.writeString(getSparkArchetypeID());
		child.writeBytes(context.serialize(tempChild));
		if (ResourceBase.enabled) {
			SparkEventFactory.transmitCount = now + 1;
		}
	}

	public void receive(InboundMessage message, MessageContext context) throws Exception {
		setEntityID(message.readShort());
		location.receive(message, context);
		setSparkArchetypeID(context.process(message).asString());
	}
}
