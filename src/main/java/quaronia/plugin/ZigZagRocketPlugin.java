/*
 * A rocket that switches between primary and secondary propulsion in fixed-length phases, one step
 * per execute call. It detonates once its age passes a configured limit, or on any collision.
 */
package quaronia.plugin;

public class ZigZagRocketPlugin extends RocketPlugin
{	
	public static final int STATE_INIT = 1;
	
	public static final int STATE_PHASE_A = 5;
	
	public static final int STATE_PHASE_B = 6;
	
	private int state = STATE_INIT;
	
	private int phaseLength;
	
	private int initialPhaseState;
	
	private int phaseCounter;
	
	private int detonateAge;
	
	
	public void init() throws Exception
	{
		// Config values are parsed as integers, so a non-numeric value makes init throw.
		phaseLength = Integer.parseInt(getConfigValue(decodeString("")));
		detonateAge = Integer.parseInt(getConfigValue(decodeString("")));
		String startLeft = getConfigValue(decodeString(""));
		if (startLeft.trim().equalsIgnoreCase(decodeString("")))
		{
			initialPhaseState = STATE_PHASE_A; 
		}
		else
		{
			initialPhaseState = STATE_PHASE_B;
		}
	}
	
	public boolean needsExecution()
	{
		return true;
	}
	
	
	public void execute() throws Exception
	{		
		if (getContext().getAge() > detonateAge)
		{
			detonate();
			return;
		}
		
		if (state == STATE_INIT)
		{			
			state = initialPhaseState;
			// The first leg is shorter: with phaseLength 9 the counter starts at 4, so the first
			// phase runs 4 calls and each later phase runs 9.
			phaseCounter = (phaseLength / 3) + 1;
			return;
		}
		
		if (state == STATE_PHASE_A)
		{
			doSecondaryPropulsion();
			stopPrimaryPropulsion();
		}
		
		else if (state == STATE_PHASE_B)
		{
			doPrimaryPropulsion();
			stopSecondaryPropulsion();
		}

		// Propulsion is applied before the countdown, so the call that reaches zero still drives
		// the ending phase, and the switch takes effect on the next call.
		if (--phaseCounter > 0)
		{			
			return;
		}
		
		if (state == STATE_PHASE_A)
		{			
			state = STATE_PHASE_B;
			phaseCounter = phaseLength;
			return;
		}
		
		if (state == STATE_PHASE_B)
		{			
			state = STATE_PHASE_A;
			phaseCounter = phaseLength;
		}
		
		phaseCounter = phaseLength;
	}
	
	/**
	 * Unlike RocketPlugin, this also detonates on a collision with the parent blip.
	 */
	public void fireCollisionEvent(int blipID)
	{
		detonate();
	}

	private static final String decodeString(String string)
	{
		char[] c = string.toCharArray();
		int l = c.length;
		int i = 0;

		// each character is XORed with a five-character key repeated by position
		while (i < l)
		{
			c[i] = (char)(c[i] ^ "~B@9N".charAt(i % 5));
			i++;
		}

		return new String(c);
	}
}
