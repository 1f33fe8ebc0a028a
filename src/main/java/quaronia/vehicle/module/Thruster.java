/*
 * Thruster module whose ability to thrust is an OnOffState. createStateElement(key) destroys any
 * previous state and makes a new one, and the thrust start and stop calls switch it on and off.
 * onActivate discards the state, so the keyed create call must run again before canThrust or
 * onThrustStart.
 */
package quaronia.vehicle.module;

import quaronia.util.statecom.ILocalStateElement;
import quaronia.util.statecom.StateKey;

public class Thruster extends BaseThruster {
	private OnOffState state2;

	public String getLabel4() {
		return decodeKey("");
	}

	public ILocalStateElement createStateElement() {
		// Creates nothing: returns the current state, which is null before the keyed overload runs
		// or after onActivate.
		return state2;
	}

	public ILocalStateElement createStateElement(final StateKey key) {
		if(ModuleArchetype.guard == 0) {
			// Destroying the old element first keeps one live state per thruster.
			if(state2!=null) state2.destroy();
			state2 = new OnOffState(key);
		}
		return (state2);
	}

	public boolean canThrust() {
		return state2.getState();
	}

	public void onThrustStart() {
		state2.on();
	}

	public void onThrustStop() {
		// With guard 0, a stop arriving when no state exists returns quietly.
		if(ModuleArchetype.guard == 0) if(state2==null) return;
		state2.off();
	}

	public void onActivate() {
		if(ModuleArchetype.guard == 0) if(state2!=null) state2.destroy();
		state2 = null;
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
    				decodeKey = 100;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 30;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 63;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 22;
    				break;
    			}
    			
    			default: {
    				decodeKey = 31;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
