package quaronia.plugin;

import quaronia.vehicle.ModuleGroup2;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.WeaponGroup;

import java.util.Set;

public abstract class WeaponDriver extends Driver
{
	public static final DriverKey DRIVER_KEY = new DriverKey(decodeString(""));
	
	public static final String WEAPON_LABEL = "";

	public static final String WEAPON_GROUP_A = "";
	
	public static final String WEAPON_GROUP_B = "";
	
	public static final String WEAPON_GROUP_C = "";
	
	public static final String WEAPON_GROUP_D = "";
	

	public final DriverKey getDriverKey()
	{
		return DRIVER_KEY;
	}
	
	
	public Set getExpectedGroupSet(boolean powerUp)
	{
		Set groupSet = super.getExpectedGroupSet(powerUp);
		
		ModuleGroup weaponGroup = new WeaponGroup();
		weaponGroup.setKey(decodeString(""));
		weaponGroup.setTitle(decodeString(""));
		weaponGroup.setDescription(decodeString(""));
		weaponGroup.setLevel(ModuleGroup2.PRIORITY_TOP);
		groupSet.add(weaponGroup);
		
		if (powerUp)
		{
			weaponGroup = new WeaponGroup();
			weaponGroup.setKey(decodeString(""));
			weaponGroup.setTitle(decodeString(""));
			weaponGroup.setDescription(decodeString(""));
			weaponGroup.setLevel(ModuleGroup2.PRIORITY_HIGH);
			groupSet.add(weaponGroup);

			weaponGroup = new WeaponGroup();
			weaponGroup.setKey(decodeString(""));
			weaponGroup.setTitle(decodeString(""));
			weaponGroup.setDescription(decodeString(""));
			weaponGroup.setLevel(ModuleGroup2.PRIORITY_MID);
			groupSet.add(weaponGroup);

			weaponGroup = new WeaponGroup();
			weaponGroup.setKey(decodeString(""));
			weaponGroup.setTitle(decodeString(""));
			weaponGroup.setDescription(decodeString(""));
			weaponGroup.setLevel(ModuleGroup2.PRIORITY_LOW);
			groupSet.add(weaponGroup);
		}
		
		return groupSet;
	}
	
	public abstract void firePrimary() throws Exception;
	public abstract void fireSecondary() throws Exception;
	public abstract void stopFirePrimary() throws Exception;
	public abstract void stopFireSecondary() throws Exception;
	
	public abstract void fireThird() throws Exception;
	public abstract void fireForth() throws Exception;
	public abstract void stopFireThird() throws Exception;
	public abstract void stopFireForth() throws Exception;


	private static final String decodeString(String string)
	{
		char[] c = string.toCharArray();
		int l = c.length;
		int i = 0;

		// each character is XORed with a five-character key repeated by position
		while (i < l)
		{
			c[i] = (char)(c[i] ^ "HFx\u0004\r".charAt(i % 5));
			i++;
		}

		return new String(c);
	}

}
