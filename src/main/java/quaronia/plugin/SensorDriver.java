/*
 * A sensor driver identified by one shared DRIVER_KEY. Its expected module groups are the
 * superclass's set plus one camera group. Subclasses supply the blip ID setter and the current
 * blip.
 */
package quaronia.plugin;

import quaronia.blip.Blip3;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.sensor.CameraGroup;

import java.util.Set;

public abstract class SensorDriver extends Driver
{
	public static final DriverKey DRIVER_KEY = new DriverKey(decodeString(""));
	
	public static final String SENSOR_LABEL = "";
	
	
	
	public final DriverKey getDriverKey()
	{
		return DRIVER_KEY;
	}

	/**
	 * The camera group is added whether or not powerUp is set.
	 */
	public Set getExpectedGroupSet(boolean powerUp)
	{
		Set groupSet = super.getExpectedGroupSet(powerUp);
		
		
		
		/* Camera
		 ****************************************************************/
		ModuleGroup cameraGroup = new CameraGroup();
		cameraGroup.setKey(decodeString(""));
		groupSet.add(cameraGroup);
		
		return groupSet;
	}
	
	public abstract void setBlipID(short blipID);
	
	
	public abstract Blip3 getBlip();


	/**
	 * XOR with the same key undoes itself, so applying this twice returns the input.
	 */
	private static final String decodeString(String string)
	{
		char[] c = string.toCharArray();
		int l = c.length;
		int i = 0;

		// each character is XORed with a five-character key repeated by position
		while (i < l)
		{
			c[i] = (char)(c[i] ^ "E$x\t+".charAt(i % 5));
			i++;
		}

		return new String(c);
	}

}
