/*
 * A warhead that arms on its first start and detonates either on a second start or at the end of a
 * tick countdown. An OnOffState is created once and registered with the entity's state component.
 * It is switched on while the device is armed and off before detonation. activationCount holds the
 * countdown: 0 means idle, and start sets it to 100.
 */
package quaronia.vehicle.module;

import quaronia.module.ModuleHandle;
import quaronia.util.statecom.StateKey;

public class GloryDevice extends Warhead implements Activatable
{
	private OnOffState onOffState;
	private int activationCount;
	
	public GloryDevice()
	{
		this.activationCount = 0;
	}
	
	private void activateState()
	{
		try
		{
			if (this.onOffState == null)
			{
				// The state is built and registered only on the first activation; later calls just
				// switch the existing one on. If this fails, the exception is printed and the
				// countdown still runs.
				StateKey key = new StateKey(decodeString(""), this.getSlot());
				this.onOffState = new OnOffState(key);
				this.onOffState.on();
				this.getEntity().getStateComponent().addState(this.onOffState);
			}
			
			this.onOffState.on();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void deactivateState()
	{
		if (this.onOffState == null) return;
		
		this.onOffState.off();
		
	}
	
	public void tick()
	{
		// Counts down by one per tick. Starting from the 100 set by start, the count reaches 1 on
		// the 100th tick, and that tick detonates.
		if (this.activationCount == 0)
		{
			return;
		}
		if (this.activationCount == 1)
		{
			this.deactivateState();
			super.detonate();
			return;
		}
		this.activationCount--;
		
	}
	
	public void start() throws Exception
	{
		if (!this.isReady())
		{
			// Not ready: arm and start the countdown. Ready: switch the state off, detonate now
			// and zero the count so tick stays idle.
			this.activationCount = 100;
			this.activateState();
			this.initialize();
			return;
		}
		this.deactivateState();
		
		this.detonate();
		this.activationCount = 0;
	}
	
	public ModuleHandle getProxy()
	{
		return new WeaponControllerProxy(this);
	}

	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// Five-step repeating XOR with this class's own keys.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 13;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
