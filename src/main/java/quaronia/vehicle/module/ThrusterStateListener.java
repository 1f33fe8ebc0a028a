/*
 * Keeps a blip's thruster attachment in step with an on/off state. On each direction event it
 * checks whether the state is on and the direction counts. If so, it finds the module image under
 * the state key's index in the blip's CompositeImage and attaches the image its ThrusterArchetype
 * builds. In other cases it removes the attachment stored under that state key.
 */
package quaronia.vehicle.module;

import quaronia.blip.Blip2;
import quaronia.image.CompositeImage;
import quaronia.image.ModuleImage;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class ThrusterStateListener extends ModuleStateListener {

	public ThrusterStateListener() {
		super(decodeKey(""));
	}

	public void fireDirEvent(final byte dir, final IStateElement state, final StateDirection direction, final boolean incoming) {
		final int guard = ModuleArchetype.guard;
		// The element must be an OnOffState; on becomes 1 or 0 so it can be ANDed with the
		// direction mask.
		final OnOffState state2 = (OnOffState)state;
		final Blip2 blip = super.getBlip();
		final short sk = state.getStateKey().getIndex();
		final int on = state2.getState() ? 1 : 0;

		// the thruster image is attached only while on and dir is not 3
		byte dirMask = dir;
		// With guard 0 the mask becomes 1 or 0: dir 3 gives 0, so even an on state loses its
		// image, and dir 2 gives 1. With any other guard the raw dir is ANDed, so only odd values
		// count.
		if(guard == 0) dirMask = (dirMask != 3 ? (byte)1 : (byte)0);

		if((on & dirMask) != 0) {
			final CompositeImage composite = (CompositeImage)blip.getImage();
			// No child under this index means there is no module image to draw, so the attachment
			// is dropped instead of calling getChild.
			if(guard == 0) if(!composite.hasChildId(sk)) {
				blip.removeAttachment(state.getStateKey());
				return;
			}
			final ModuleImage mi = composite.getChild(sk);
			final ThrusterArchetype archetype = (ThrusterArchetype)mi.getArchetype();
			// Keyed by the state key, so a later removeAttachment with the same key drops exactly
			// this image.
			blip.putAttachment(state.getStateKey(),archetype.createImage(mi));
			if(guard == 0) return;
		}
		blip.removeAttachment(state.getStateKey());
	}

    private static String decodeKey(String key) {
    	char[] keyCharArray = key.toCharArray();
    	int len = keyCharArray.length;
    	int i = 0;
    	// XOR every character with a five-value key cycle
    	while (i < len) {
    		int keyIdx = i % 5;
    		int decodeKey = 0;
    		
    		switch(keyIdx) {
    			case 0: {
    				decodeKey = 6;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 110;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 43;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 123;
    				break;
    			}
    			
    			default: {
    				decodeKey = 84;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
