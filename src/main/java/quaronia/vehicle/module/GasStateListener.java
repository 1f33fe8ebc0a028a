/*
 * Keeps a smoke trail layer attached to a blip while a thruster's shared state is active.
 * fireDirEvent reads the ShortState value and uses the state key's index as a child id in the
 * blip's composite image. It then either attaches a layer built by that child's
 * GasThrusterArchetype or removes the attachment.
 */
package quaronia.vehicle.module;

import quaronia.blip.Blip2;
import quaronia.image.CompositeImage;
import quaronia.image.ModuleImage;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.ShortState;
import quaronia.util.statecom.StateDirection;

import obrolia.image.RenderLayer;

public class GasStateListener extends ModuleStateListener
{
	
	public GasStateListener() {
		super(decodeString(""));
	}
	
	public void fireDirEvent(byte action, IStateElement element, StateDirection direction, boolean local)
	{
		// Collapses the value to a 0/1 flag, so any nonzero value, such as a trail serial, counts
		// as active.
		short active = ((ShortState) element).getValue();
		if (active != 0) {
			active = 1;
		} else {
			active = 0;
		}

		Blip2 blip = this.getBlip();
		short childId = element.getStateKey().getIndex();
		// Action 3 becomes 0 and every other action becomes 1, so action 3 removes the attachment
		// even while the value is nonzero.
		if (action != 3) {
			action = 1;
		} else {
			action = 0;
		}

		if ((active & action) != 0) {
			CompositeImage image = (CompositeImage) blip.getImage();
			// With no child of this id there is no module to draw the trail for, so any earlier
			// attachment is dropped instead.
			if (!image.hasChildId(childId)) {
				blip.removeAttachment(element.getStateKey());
			}
			else {
				ModuleImage moduleImage = image.getChild(childId);
				GasThrusterArchetype archetype = (GasThrusterArchetype) moduleImage.getArchetype();
				RenderLayer layer = archetype.createImage(moduleImage);
				// Keyed by the state key, matching the removeAttachment calls in the other
				// branches.
				blip.putAttachment(element.getStateKey(), layer);
			}
		}
		else {
			blip.removeAttachment(element.getStateKey());
		}

	}

	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// Same five-step repeating XOR, with this class's own keys.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 48;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
