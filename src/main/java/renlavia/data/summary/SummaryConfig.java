/*
 * Holds named summary entries, gives each a byte index in the order they are added (starting at
 * Byte.MIN_VALUE), and answers lookups by name or by index. addEntry keeps two maps in step: index
 * to entry, and name to index, so a name lookup goes name, then index, then entry. The static
 * buildCount is shared by all instances and raised by SummaryConfigBuilder. When it is zero, a
 * missing index or a missing config throws; otherwise the lookup falls through to the map.
 */
package renlavia.data.summary;

import renlavia.data.DataConfig;

import java.util.HashMap;
import java.util.Map;

import obrolia.resource.ResourceBase;

public class SummaryConfig extends ResourceBase {

	private Map entriesByIndex;
	private Map indexByName;
	
	public SummaryConfig() {
		entriesByIndex = new HashMap();
		indexByName = new HashMap();
	}
	
	protected void addEntry(SummaryEntry sentry) {
		int currentBuildCount = buildCount;
		// Indexes start at -128 for the first entry and rise by one, so the 256th entry gets 127
		// and the next one (size 256, id 128) throws. A repeated name moves indexByName to the new
		// index, while the old entry stays in entriesByIndex.
		int id = entriesByIndex.size() - 128;
		if (id > Byte.MAX_VALUE) {
			throw new RuntimeException(decode(""));
		}
		Byte bid = new Byte((byte) id);
		entriesByIndex.put(bid, sentry);
		indexByName.put(sentry.getName(), bid);
		if (currentBuildCount != 0) {
			ResourceBase.flowFlag = !ResourceBase.flowFlag;
		}
	}
	
	public byte size() {
		return (byte) entriesByIndex.size();
	}
	
	public byte maxIndex() {
		// Gives the last assigned index: with 3 entries, 3 - 129 = -126, matching the indexes
		// -128, -127 and -126.
		return (byte) ( entriesByIndex.size() - 128 - 1);
	}
	
	public byte minIndex() {
		return Byte.MIN_VALUE;
	}
	
	public boolean contains(String name) {
		return indexByName.containsKey(name);
	}
	
	public byte indexOf(String name) {
		return getIndex(name).byteValue();
	}
	
	public Byte getIndex(String name) {
		requireName(name);
		return (Byte) indexByName.get(name);		
	}
	
	public String nameAt(byte i) {
		return getEntryByIndex(i).getName();
	}
	
	public String nameOf(Byte i) {
		return findEntry(i).getName();
	}
	
	private void requireName(String name) {
		if (!indexByName.containsKey(name)) {
			throw new RuntimeException(decode("") + name + decode("") + getResourceName() + "");
		}
	}
	
	public boolean hasConfig(String name) {
		requireName(name);
		return getEntry(name).hasConfig();
	}
	
	public DataConfig getConfigByIndex(byte i) {
		return getConfig(nameAt(i));
	}
	
	public DataConfig getConfig(String name) {		
		requireName(name);
		SummaryEntry ifConfig = getEntry(name);
		boolean missing = buildCount == 0 && !ifConfig.hasConfig();
		if (missing) {
			throw new RuntimeException(decode("") + name + decode(""));
		}
		return ifConfig.getConfig();
	}
	
	public SummaryEntry getEntry(String name) {
		return findEntry(getIndex(name));
	}
	
	public SummaryEntry getEntryByIndex(byte i) {
		return findEntry(new Byte(i));
	}
	
	public SummaryEntry findEntry(Byte bi) {
		Map bim = entriesByIndex;
		// A missing key throws only while buildCount is zero; otherwise bim.get returns null for
		// it.
		boolean missing = buildCount == 0 && !bim.containsKey(bi);
		if (missing) {
			throw new RuntimeException(decode("") + bi + decode(""));
		}
		return (SummaryEntry) bim.get(bi);		
	}
	public static int buildCount = 0;

	// XORs each character with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
