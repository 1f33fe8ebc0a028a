/*
 * Keeps a text label attachment on its blip in step with call sign state events, keyed by this
 * listener's state key.
 */
package quaronia.blip;

import quaronia.entity.state.CallSignState;
import quaronia.image.TextLabelRenderer;
import quaronia.util.log.Logger;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;

public class CallSign extends BlipStateListener
{
	private StateKey stateKey = new StateKey( decode("") );

	public StateKey getStateKey ()
	{
        return this.stateKey;
	}

	public void fireDirEvent ( byte type, IStateElement data,
									 StateDirection dir, boolean initial )
	{
		// type 3 removes the label, type 1 attaches one, type 2 does both
		if ( ( type == 3 ) || ( type == 2 ) )
		{
			// Type 2 runs both blocks in order, so any existing label is removed and then replaced
			// by one with the new name.
			this.getBlip().removeAttachment( this.getStateKey() );
			// The logging sits inside an assert, so it runs only when assertions are enabled, and
			// logMessage must return true for the assert to pass.
			assert Logger.logMessage( decode("") +
			( (CallSignState)data ).getName() +
			"" );
		}
		if ( ( type == 1 ) || ( type == 2 ) )
		{
			CallSignState callSign = (CallSignState)data;
			// A new renderer is built from the name on every attach.
			TextLabelRenderer label = new TextLabelRenderer( callSign.getName() );
			this.getBlip().putAttachment( this.getStateKey(), label );
			assert Logger.logMessage( decode("") +
			( (CallSignState)data ).getName() +
			"" );
		}
	}

	// XOR-unscrambles a stored string
	private static String decode ( String s )
	{
		// Each char is XORed with a key chosen by its index modulo 5; for example, index 6 gives 6
		// % 5 = 1, so the key is 35.
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 87;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
			i++;
		}
		return new String( chars );
	}
}
