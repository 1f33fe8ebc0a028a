/*
 * Holds the state for one module image: a type id, a module archetype looked up by name through
 * ResourceManager, and a position. The field keeps its own Position object and takes values from
 * outside through copy(). transmit writes a child message tagged with getMessageType(). It
 * contains the type id, then a nested block with the archetype name and path serialized by the
 * context, then the position. receive reads these back in the same order. Equality and hashing
 * combine the parent's result with the position.
 */
package quaronia.image;

import quaronia.vehicle.module.Module;
import quaronia.vehicle.module.ModuleArchetype;

import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.image.ResourceImage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceManager;

public class ModuleImage extends ResourceImage {
	public static final MessageType messageType = new MessageType((byte)103);

	private short typeId;
	private ModuleArchetype archetype;

	private IPosition position = new Position();

	/**
	 * Builds from a live module, using the module's slot as the type id and its local position as
	 * the relative position.
	 */
	public ModuleImage(final String path, final Module module) throws Exception {
		this(path, module.getArchetype().getName(), module.getSlot(), module.getLocalPosition());
	}

	public ModuleImage(final String path, final String archetypeName, final short typeId, final IPosition relativePosition)
	throws Exception {
		super(path);

		this.typeId = typeId;
		this.position.copy(relativePosition);

		// The resource is cast to ModuleArchetype, so a name that resolves to another resource
		// type throws ClassCastException here.
		this.archetype = (ModuleArchetype)ResourceManager.getResource(archetypeName);
	}

	public MessageType getMessageType() {
		return ModuleImage.messageType;
	}

	public short getTypeId() {
		return this.typeId;
	}

	public ModuleArchetype getArchetype() {
		return this.archetype;
	}

	public void setPosition(final IPosition position) {
		this.position.copy(position);
	}

	public IPosition getPosition() {
		return this.position.getImmutable();
	}

	public void transmit(final OutputMessage message, final MessageContext context) throws Exception {
		final OutputMessage beginChild = message.beginChild();
		beginChild.setKey(this.getMessageType());
		beginChild.writeShort(this.getTypeId());
		final OutputMessage archetypeMessage = new OutputMessage();
		archetypeMessage.writeString(this.archetype.getName());
		archetypeMessage.writeString(this.getPath());
		beginChild.writeBytes(context.serialize(archetypeMessage));
		this.position.transmit(beginChild, context);
	}

	private void loadInbound(final InboundMessage in) throws Exception {
		this.archetype = (ModuleArchetype)ResourceManager.getResource(in.readString());
		this.setPath(in.readString());
	}

	public void receive(final InboundMessage message, final MessageContext context) throws Exception {
		this.typeId = message.readShort();
		// The read order must match transmit: short type id, then the block unpacked by
		// context.process, then the position. Moving any step shifts every later read.
		this.loadInbound(context.process(message));
		this.position.receive(message, context);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return super.hashCode() ^ this.getPosition().hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Type id and archetype are not compared here, so images that pass super.equals with equal
		// positions count as equal.
		if (!(obj instanceof ModuleImage) || !super.equals(obj)) {
			return false;
		}
		final ModuleImage o = (ModuleImage)obj;
		return this.getPosition().equals(o.getPosition());
	}
}
