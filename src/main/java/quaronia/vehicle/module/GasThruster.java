/*
 * A thruster that spawns a smoke trail while firing and publishes the trail's serial through a
 * ShortState. onThrustStart creates the trail from the archetype, makes this thruster its owner,
 * writes the serial into the state and adds the trail to the environment. onThrustStop writes 0
 * and destroys the trail. canThrust, and isAlive through it, report whether the state is nonzero,
 * which is also the value GasStateListener reacts to.
 */
package quaronia.vehicle.module;

import quaronia.entity.TrailOwner;
import quaronia.entity.SmokeTrail;
import quaronia.util.statecom.ILocalStateElement;
import quaronia.util.statecom.ShortState;
import quaronia.util.statecom.StateKey;

import obrolia.coords.IPosition;

public class GasThruster extends BaseThruster implements TrailOwner
{
	public static final java.lang.String STATE_NAME = "";
	private ShortState stateValue;
	private SmokeTrail smokeTrail;
	
	public java.lang.String getStateName()
	{
		return decodeString("");
	}
	
	public ILocalStateElement createStateElement()
	{
		// Returns the current state without creating one. It is null until
		// createStateElement(StateKey) runs, and null again after onActivate.
		return this.stateValue;
	}
	
	public GasThrusterArchetype getGasArchetype()
	{
		return (GasThrusterArchetype) this.getArchetype();
	}
	
	public ILocalStateElement createStateElement(StateKey key)
	{
		// Destroys any earlier state before replacing it, and starts the new one at 0 so the
		// thruster reads as idle.
		if (this.stateValue != null) {
			this.stateValue.destroy();
		}
		this.stateValue = new ShortState(key);
		this.stateValue.setValue((short) 0);
		
		return this.stateValue;
	}
	
	public boolean isAlive()
	{
		return this.canThrust();
	}
	
	public double getAngle()
	{
		return this.getPosition4().getAzimuth();
	}
	
	public IPosition getPosition4()
	{
		// Passes the module's local position and the owning entity's position to the archetype's
		// chainPosition; getAngle takes the azimuth of the result.
		return this.getGasArchetype().chainPosition(this.getLocalPosition(), this.getEntity().getPosition());
	}
	
	public IPosition getTrailVelocity()
	{
		return this.getEntity().getVelocity();
	}
	
	public boolean canThrust()
	{
		// Any nonzero value means thrusting. A serial whose low 16 bits are 0, such as 65536, is
		// stored as 0 and reads as idle.
		short active = this.stateValue.getValue();
		if (active != 0) {
			active = 1;
		} else {
			active = 0;
		}
		
		if ((active & 1) != 0) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public void onThrustStart()
	{
		// Returns early while a trail exists, so repeated start calls do not create a second one.
		if (this.smokeTrail != null) {
			return;
		}
		
		// Any failure is printed and swallowed. If the trail was already created, smokeTrail stays
		// set and later start calls return early.
		try
		{
			this.smokeTrail = this.getGasArchetype().createSmokeTrail();
			this.smokeTrail.setTrailOwner(this);
			short serial = (short) this.smokeTrail.getSerial();
			this.stateValue.setValue(serial);
			this.getEntity().getEnvironment().addEntityWithChild(this.smokeTrail, this.getEntity());
			
		} catch (Throwable e) {
			System.out.println(decodeString(""));
			e.printStackTrace();
			
		}
		
	}
	
	public void onThrustStop()
	{
		// The state is cleared first, so canThrust turns false even when no trail exists.
		this.stateValue.setValue((short) 0);
		
		if (this.smokeTrail != null)
		{
			
			this.smokeTrail.destroy();
			this.smokeTrail = null;
			
		}
	}
	
	public void onActivate()
	{
		if (this.stateValue != null)
		{
			this.stateValue.destroy();
		}
		this.stateValue = null;
		
		if (this.smokeTrail != null)
		{
			this.smokeTrail.destroy();
		}
	}

	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// Five-step repeating XOR with this class's own keys.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 90;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
