/*
 * Reacts to state events for a beam module. When the direction is not 3 and the on/off state for
 * the element's index is on, it queues the listener's sound, finds or builds a LightBeam
 * attachment on the blip, and sets the beam's override length from an optional modifier. In every
 * other case it removes the attachment. It also removes the attachment when the blip's composite
 * image has no child for that index.
 */
package quaronia.vehicle.module;

import quaronia.audio.AudioManager;
import quaronia.image.CompositeImage;
import quaronia.image.LightBeam;
import quaronia.image.ModuleImage;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;

/**
 * Extends ModuleStateListener to provide additional
 * feedback.
 *
 * @see quaronia.image.LightBeam
 */
public class BeamStateListener extends ModuleStateListener {

	private String soundName;

	public BeamStateListener(String soundName) {
		super(decodeText(""));
		this.soundName = soundName;
	}

	/**
	 * Fires a state element according to specified direction.
	 *
	 * @param direction
	 */
	public void fireDirEvent(byte direction, IStateElement element, StateDirection link, boolean unused) {
		short index = element.getStateKey().getIndex();
		// The cast assumes the stored value is an OnOffState; a null result falls through to
		// removing the attachment.
		OnOffState state = (OnOffState) link.get(new StateKey(decodeText(""), index));

		if ((direction != 3)) {

			if ((state != null) && (state.getState())) {

				try {
					// Sound failures are printed and ignored, so the beam image is still updated.
					AudioManager.getInstance().queueClip(soundName);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}

				// Stays -1 and becomes the override length when the link holds no modifier for
				// this index.
				int modifier = -1;

				StateKey modkey = new StateKey(decodeText(""), index);
				if (link.contains(modkey)) {
					modifier = link.getIntValue(modkey);
				}

				LightBeam beam = null;
				// The beam is cached on the blip under the state key, so it is built only on the
				// first on event and reused afterwards.
				if ((beam = (LightBeam) getBlip().getAttachment(
						state.getStateKey())) == null) {

					CompositeImage imageLayer = (CompositeImage)getBlip().getImage();

					if (imageLayer.hasChildId(index)) {
						// change image details
						ModuleImage moduleImage = imageLayer.getChild(index);
						beam = (LightBeam)((RayBeamArchetype)moduleImage.
								getArchetype()).createImage(moduleImage);
						getBlip().putAttachment(state.getStateKey(), beam);
					} else {
						// cannot find layer to modify, stop here
						getBlip().removeAttachment(state.getStateKey());
						return;
					}
				}

				// Example: a modifier of 40 gives an override length of 40.0f.
				beam.setOverrideLength((float) modifier);
				return;

			}
		}
		getBlip().removeAttachment(element.getStateKey());
	}



	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x34, 0x5b, 0x2a, 0x54, 0x4c};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} // end class BeamStateListener
