/*
 * A resource image with its own scale factor, which scaleImage multiplies into the level. It
 * transmits the path and the scale as a short under its own message type.
 */
package obrolia.image;

import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class ScaledResourceImage extends ResourceImage {
	private int scale;
	public static final MessageType SCALED_IMAGE_TYPE =
		new MessageType((byte) 12);

	/**
	 * This constructor leaves scale at 0, which scaleImage raises to a 1 percent level.
	 */
	public ScaledResourceImage(String path) {
		super(path);
	}

	public ScaledResourceImage(String path, int scale) {
		this(path);
		this.scale = scale;
	}

	public int getScaleFactor() {
		return scale;
	}

	public void transmit(OutputMessage message, MessageContext context) throws Exception {
		OutputMessage inner;

		inner = message.beginChild();
		inner.setKey(SCALED_IMAGE_TYPE);

		inner.writeString(getPath());
		inner.writeShort((short) getScaleFactor());
	}
}
