/*
 * Carries a sound clip ID that execute queues on the shared AudioManager. The ID comes from a
 * TextEvent's text or from an inbound message, and it travels under message key 3 as a nested,
 * separately serialized string.
 */
package quaronia.blip.event;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip;
import quaronia.blip.BlipEvent;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.event.TextEvent;
import quaronia.image.Bubble;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class AudioEvent extends BlipEvent {

	public static final MessageType TYPE = new MessageType((byte) 3);

	private static Bubble sharedImage;

	private String audioID;

	public AudioEvent() {

	}

	public AudioEvent(TextEvent event) {
		this();
		setAudioID(event.getText());
	}

	public void setAudioID(String audioID) {
		this.audioID = audioID;
	}

	public void execute(Blip blip, WeakBlipRef ref) throws Exception {
		AudioManager.getInstance().queueClip(this.audioID);
	}

	/**
	 * The string is written into its own OutputMessage, the context serializes it, and those bytes
	 * are appended to the keyed child, so receive must read it back through context.process to
	 * stay in step.
	 */
	public void transmit(OutputMessage message, MessageContext context) throws Exception {
		OutputMessage child = message.beginChild();
		child.setKey(TYPE);
	
		// Write the audio ID as a nested message
		OutputMessage tempChild = new OutputMessage();
		tempChild.writeString(audioID);
		child.writeBytes(context.serialize(tempChild));
	}

	public void receive(InboundMessage message, MessageContext context) throws Exception {
		setAudioID(context.process(message).asString());
	}
}
