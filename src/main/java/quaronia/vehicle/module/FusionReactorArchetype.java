/*
 * Describes a fusion reactor module type. The builder fills in its name, description, icon path,
 * output level and capacity, and a SummaryConfig that holds per-key and per-index stats. The stat
 * lookups and getDetailRows all read through summaryConfig, so setSummaryConfig must run before
 * any of them, or a NullPointerException follows. getDetailRows turns the stats into ModuleStat
 * rows for display. createProperties binds this archetype and an id into a WFusionProperties for
 * one concrete instance.
 */
package quaronia.vehicle.module;

import renlavia.data.summary.SummaryConfig;

import java.util.ArrayList;
import java.util.List;

public class FusionReactorArchetype extends PowerPlantArchetype
{
	public static final java.lang.String KEY_OUTPUT = "";
	public static final java.lang.String KEY_WEAPONS = "";
	public static final java.lang.String KEY_SHIELDS = "";
	public static final java.lang.String KEY_ENGINES = "";
	public static final java.lang.String KEY_SYSTEMS = "";
	public static final java.lang.String KEY_TYPE = "";
	public static final java.lang.String KEY_BONUS = "";
	private java.lang.String name;
	private java.lang.String description;
	private java.lang.String iconPath;
	private int outputLevel;
	private int capacity;
	private SummaryConfig summaryConfig;
	
	public void setName(java.lang.String name)
	{
		this.name = name;
	}
	
	protected void setDescription(java.lang.String description)
	{
		this.description = description;
	}
	
	protected void setIconPath(java.lang.String iconPath)
	{
		this.iconPath = iconPath;
	}
	
	public java.lang.String getName()
	{
		return this.name;
	}
	
	public java.lang.String getDescription()
	{
		return this.description;
	}
	
	public java.lang.String getIconPath()
	{
		return this.iconPath;
	}
	
	public int getPowerOutput()
	{
		// Power output is read from the summary config rather than from outputLevel, so
		// setOutputLevel does not change what this returns.
		return getShortValueByKey(decodeString(""));
	}
	
	protected void setSummaryConfig(SummaryConfig summaryConfig)
	{
		this.summaryConfig = summaryConfig;
	}
	
	public int getOutputLevel()
	{
		return this.outputLevel;
	}
	
	public void setOutputLevel(int outputLevel)
	{
		this.outputLevel = outputLevel;
	}
	
	public short getCapacity()
	{
		// The int capacity is narrowed to short, which keeps only the low 16 bits: 70000 comes
		// back as 4464, and values above 32767 turn negative.
		return (short) this.capacity;
	}
	
	public void setCapacity(int capacity)
	{
		this.capacity = capacity;
	}
	
	public short getShortValue(java.lang.String key)
	{
		// Finds the summary entry for key, then reads one fixed short field from it;
		// getShortValueByKey does the same lookup.
		return this.summaryConfig.getConfig(key).getShort(decodeString(""));
	}
	
	public short getShortForType(byte type)
	{
		// Selects the entry by index instead of by key, then reads the same fixed short field;
		// getShortByType matches it.
		return this.summaryConfig.getConfigByIndex(type).getShort(decodeString(""));
	}
	
	public byte computeByteRatio(int value)
	{
		// Integer division truncates toward zero, and an outputLevel of 0 throws
		// ArithmeticException. For example, 1000 / 3 = 333, and the byte cast wraps that to 77.
		int ratio = value / this.getOutputLevel();
		return (byte) ratio;
	}
	
	public byte getByteValue(java.lang.String key)
	{
		// Returns the position of key inside the summary config, not a value stored under it.
		return this.summaryConfig.indexOf(key);
	}
	
	public short getShortValueByKey(java.lang.String key)
	{
		return this.summaryConfig.getConfig(key).getShort(decodeString(""));
	}
	
	public short getShortByType(byte type)
	{
		return this.summaryConfig.getConfigByIndex(type).getShort(decodeString(""));
	}
	
	public byte getPrimaryIndex()
	{
		// Resolves one fixed key to its index in the summary config through indexOf.
		return this.summaryConfig.indexOf(decodeString(""));
	}
	
	public byte getMaxIndex()
	{
		// Passes straight through to the summary config's maxIndex; getByteCount likewise returns
		// its minIndex.
		return this.summaryConfig.maxIndex();
	}
	
	public byte getSecondaryIndex()
	{
		return this.summaryConfig.indexOf(decodeString(""));
	}
	
	public byte getByteCount()
	{
		return this.summaryConfig.minIndex();
	}
	
	public java.lang.String getStringForType(byte type)
	{
		// Reads a text field from the entry at the given index, where the neighbouring lookups
		// read shorts.
		return this.summaryConfig.getConfigByIndex(type).getString(decodeString(""));
	}
	
	public WModuleProperties createProperties(short id)
	{
		// Each call makes a new WFusionProperties tied to this archetype and the given id.
		return new WFusionProperties(this, id);
	}
	
	public List getDetailRows()
	{
		// Rows come out in a fixed order: the type row, the row of four output values, the row of
		// four bonuses, then a closing row.
		List rows = new ArrayList();
		java.lang.String typeValue = decodeString("");
		rows.add(new ModuleStat(decodeString(""), typeValue));
		StringBuffer outputs = new StringBuffer();
		// The four output values are joined with a separator between each pair and none after the
		// last.
		outputs.append(java.lang.Integer.toString(this.getShortValueByKey(decodeString(""))));
		outputs.append("");
		outputs.append(java.lang.Integer.toString(this.getShortValueByKey(decodeString(""))));
		outputs.append("");
		outputs.append(java.lang.Integer.toString(this.getShortValueByKey(decodeString(""))));
		outputs.append("");
		outputs.append(java.lang.Integer.toString(this.getShortValueByKey(decodeString(""))));
		rows.add(new ModuleStat(decodeString(""), outputs.toString()));
		StringBuffer bonuses = new StringBuffer();
		java.lang.String key = decodeString("");
		short bonus = this.getShortValue(key);
		// Only strictly positive bonuses get the extra prefix. Zero prints bare, and negatives
		// already carry the minus sign from Integer.toString, so 5, 0 and -3 come out as prefix+5,
		// 0 and -3.
		if (bonus > 0) {
			bonuses.append("");
		}
		bonuses.append(java.lang.Integer.toString(bonus));
		bonuses.append("");
		key = decodeString("");
		bonus = this.getShortValue(key);
		if (bonus > 0) {
			bonuses.append("");
		}
		bonuses.append(java.lang.Integer.toString(bonus));
		bonuses.append("");
		key = decodeString("");
		bonus = this.getShortValue(key);
		if (bonus > 0) {
			bonuses.append("");
		}
		bonuses.append(java.lang.Integer.toString(bonus));
		bonuses.append("");
		key = decodeString("");
		bonus = this.getShortValue(key);
		if (bonus > 0) {
			bonuses.append("");
		}
		bonuses.append(java.lang.Integer.toString(bonus));
		rows.add(new ModuleStat(decodeString(""), bonuses.toString()));
		// The closing row pairs two fixed strings and depends on no stats.
		rows.add(new ModuleStat(decodeString(""), decodeString("")));
		return rows;
	}
	
	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// Each character is XORed with a key picked by its index mod 5, so the pattern repeats
		// every five characters; positions 3 and 4 share a key here. XOR undoes itself, so running
		// the method twice gives back the input.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 45;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
