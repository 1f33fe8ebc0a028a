package quaronia.plugin;

import quaronia.vehicle.ModuleGroup2;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.WarheadGroup;

import java.util.Set;

public class WarheadDriver extends Driver
{
	public static final DriverKey DRIVER_KEY = new DriverKey(decodeString(""));
	
	public static final String WARHEAD_LABEL = "";

	

	public final DriverKey getDriverKey()
	{
		return DRIVER_KEY;
	}
	
	
	public Set getExpectedGroupSet(boolean powerUp)
	{
		Set groupSet = super.getExpectedGroupSet(powerUp);
		
		ModuleGroup warhead = new WarheadGroup();
		warhead.setKey(decodeString(""));
		warhead.setDescription(decodeString(""));
		warhead.setLevel(ModuleGroup2.PRIORITY_DEFAULT);
		
		warhead.setTitle(decodeString(""));
		groupSet.add(warhead);

		return groupSet;
	}
	
	public void detonate()
	{
		WarheadGroup warheadGroup = (WarheadGroup)getModuleGroup(decodeString(""));
		warheadGroup.detonate();
	}


	private static final String decodeString(String string)
	{
		char[] c = string.toCharArray();
		int l = c.length;
		int i = 0;

		// each character is XORed with a five-character key repeated by position
		while (i < l)
		{
			c[i] = (char)(c[i] ^ "\u0002Ls\u0055\u0014".charAt(i % 5));
			i++;
		}

		return new String(c);
	}
}
