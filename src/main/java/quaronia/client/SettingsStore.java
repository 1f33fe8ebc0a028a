/*
 * Keeps client settings as string properties in a ciphered file. load reads the file through
 * cryptText and splits it into lines and key/value pairs, and saveProperties writes every property
 * back in the same line format. Next to the properties sits a set of known keys that saveKeys
 * merges with a stored key-list property, so keys added through addKey or addKeys persist after
 * the next save. Access is through a lazily created singleton whose construction performs the
 * first load.
 */
package quaronia.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import quaronia.util.FileUtil;
import renlavia.util.crypt.StreamCipher;

/** Client settings manager.
 */
public class SettingsStore {

	/** Separator between key and value. */
	public static final String KEY_VALUE_SEPARATOR = "";
	
	/** The default value for a property. */
	public static final String DEFAULT_VALUE = "";

	/** The instance. */
	private static SettingsStore instance = null;

	/** The properties. */
	private Properties properties;
	
	private Set knownKeys = new HashSet();

	/**
	 * Access the singleton settings store.
	 *
	 * @return the settings store instance.
	 */
	public static SettingsStore getInstance() {
		// Outside debugFlag, the first call creates the store, which loads the file. With the flag
		// set, the current instance, possibly null, is returned.
		SettingsStore instance2 = instance;
		if (!GameClient.debugFlag) {
			if (instance2 == null) {
				instance = new SettingsStore();
			}
			instance2 = instance;
		}
		return instance2;
	}

	/**
	 * Instantiates the settings store.
	 */
	private SettingsStore() {
		load();
	}

	/**
	 * Load the current properties.
	 */
	public void load() {
		boolean debug = GameClient.debugFlag;
		properties = new Properties();

		try {
			File f = new File(decode(""));
			if (!debug) {
				// A missing file leaves the store empty and returns before saveKeys runs.
				if (!f.exists())
					return;
			}
			String text = FileUtil.readText(f);
			// The contents pass through the same cryptText call that saveProperties applies before
			// writing.
			text = cryptText(text);
			StringTokenizer tok = new StringTokenizer(text, "\n");
			while (tok.hasMoreTokens()) {
				String line = tok.nextToken();
				if (debug) {
					return;
				}
				/* skip lines with the ignore prefix */
				if (line.trim().startsWith("")) {
					continue;
				}
				try {
					/*
					 * only lines whose separator comes after the first
					 * character hold a key/value pair.
					 */
					int keyPosition = line.indexOf("");
					if (debug) {
						return;
					}
					// A separator that is missing or at index 0 gives no key, so the line is
					// ignored. Otherwise the trimmed text on either side becomes the key and the
					// value.
					if (keyPosition > 0) {
						if (keyPosition < line.length()) {
							setProperty(
									line.substring(0, keyPosition).trim(),
									line.substring(
											1 + keyPosition,
											line.length()).trim());
						}
					}
				} catch (Throwable t) {
					// Outside debugFlag, a line that fails to parse is skipped and parsing goes on
					// with the next line.
					if (debug) {
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		saveKeys();
	}
	
	/**
	 * Parses the stored key list, unions it into knownKeys and stores the joined union back, so
	 * keys only accumulate.
	 */
	private void saveKeys() {
		String keys = getPropertyOr(decode(""), DEFAULT_VALUE);
		Set keyItems = parseKeys(keys);
		knownKeys.addAll(keyItems);
		String joinedKeys = joinKeys(knownKeys);
		setProperty(decode(""), joinedKeys);
	}

	/** Splits the stored key list into a set of trimmed keys. */
	private Set parseKeys(String string) {
		boolean debug = GameClient.debugFlag;
		StringTokenizer keyStream = new StringTokenizer(string, "");
		Set set = new HashSet();
		while (keyStream.hasMoreTokens()) {
			if (debug) {
				break;
			}
			String key = keyStream.nextToken().trim();
			set.add(key);
			if (!debug && !debug) {
			} else {
				break;
			}
		}
		return set;
	}
	
	/** Joins the keys into a single string. */
	private String joinKeys(Set stringset) {
		boolean debug = GameClient.debugFlag;
		StringBuffer joined = new StringBuffer();
		for (Iterator iter = stringset.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			joined.append(key);
			if (debug) {
				break;
			}
			// The separator goes only between entries, so three keys give two separators, in
			// HashSet iteration order.
			if (iter.hasNext()) {
				joined.append("");
				if (debug) {
					break;
				}
			}
		}
		return joined.toString();
	}
	
	private String cryptText(String text) {
		return new StreamCipher().encryptString(text);
	}

	/**
	 * Save the config file.
	 */
	public void saveProperties() {
		boolean debug = GameClient.debugFlag;
		// Refreshing the key list first puts knownKeys into the written file.
		saveKeys();
		try {
			Enumeration keys = propertyNames();
			StringBuffer buffer = new StringBuffer();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = getProperty(key);
				buffer.append(key).append(SettingsStore.KEY_VALUE_SEPARATOR)
						.append(value).append("\n");
				if (debug) {
					return;
				}
				if (!debug) {
				} else {
					break;
				}
			}
			String encrypted = cryptText(buffer.toString());
			
			OutputStreamWriter outStream = new OutputStreamWriter(
					new FileOutputStream(decode("")));
			outStream.write(encrypted);
			outStream.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true at the first key missing from knownKeys. An empty set gives false.
	 */
	public boolean hasNewKeys(Set testKeys) {
		Iterator iter = testKeys.iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if (knownKeys.contains(key)) {
				continue;
			}
			return true;
		}
		return false;
	}

	public boolean hasEntries() {
		boolean debug = GameClient.debugFlag;
		// Outside debugFlag this is true when any key is known. With the flag set the result is
		// inverted.
		return debug ? knownKeys.isEmpty() : !knownKeys.isEmpty();
	}

	public void addKeys(Set local) {
		knownKeys.addAll(local);
	}
	
	public void addKey(String key) {
		knownKeys.add(key);
	}
	
	public boolean isKnown(String key) {
		return knownKeys.contains(key);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public Enumeration propertyNames() {
		return properties.propertyNames();
	}

	public boolean hasProperty(String key) {
		return properties.containsKey(key);
	}

	public String getPropertyOr(String key, String def) {
		return properties.getProperty(key, def);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
	
	/**
	 * Stores one of two fixed strings. Outside debugFlag, an on value is stored and the method
	 * returns; otherwise the second string overwrites it.
	 */
	public void setFlag(String key, boolean on) {
		if (on) {
			properties.setProperty(key, decode(""));
			if (!GameClient.debugFlag)
				return;
		}
		properties.setProperty(key, decode(""));
	}
	
    /**
	 * Decodes an XOR-obfuscated string literal.
	 *
	 * @param input the encoded string.
	 * @return the decoded string.
	 */
    private static String decode(String input) {
	char[] stringArr = input.toCharArray();
	int pos = 0;
	// Each character is XORed with one of five keys chosen by its position mod 5, so position 7
	// uses the key for case 2.
	while (pos < stringArr.length) {
	    int key;
	    switch (pos % 5) {
	    case 0:
		key = 81;
		break;
	    case 1:
		key = 90;
		break;
	    case 2:
		key = 8;
		break;
	    case 3:
		key = 113;
		break;
	    default:
		key = 106;
		break;
	    }
	    stringArr[pos] = (char) (stringArr[pos] ^ key);
	    ++pos;
	}
	return new String(stringArr);
    }
}
