/*
 * Reuses all of ModuleImage's state, serialization and equality, and overrides only rendering and
 * the message key.
 */
package quaronia.image;

import quaronia.vehicle.module.Module;

import obrolia.coords.IPosition;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.message.MessageType;

/**
 * Module image that draws nothing and is sent with its own message type.
 */

public class PassiveModuleImage extends ModuleImage {
	public static final MessageType messageType2 = new MessageType((byte)104);

	public PassiveModuleImage(final String path, final Module module) throws Exception {
		this(path, module.getArchetype().getName(), module.getSlot(), module.getLocalPosition());
	}

	public PassiveModuleImage(final String path, final String archetypeName, final short typeId, final IPosition position)
	throws Exception {
		super(path, archetypeName, typeId, position);
	}

	public void render(final RenderContext context, final RenderEntity entity) throws Exception {}

	public MessageType getMessageType() {
		// ModuleImage.transmit tags the child with getMessageType(), so this override makes the
		// inherited transmit write type 104 instead of 103.
		return PassiveModuleImage.messageType2;
	}
}
