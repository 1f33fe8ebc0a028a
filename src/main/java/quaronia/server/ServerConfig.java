/*
 * Wraps a Properties table read from a file and turns its entries into typed server settings.
 * create reads the file named by a system property, or a default path, and wraps the result. save
 * registers such a config in the GlobalRegistry, and load or getInstance fetch it back, giving
 * null when the store fails. Numeric getters parse the stored text, log the raw value if parsing
 * fails, then fall back to a default. The timeout is clamped to a range.
 */
package quaronia.server;

import quaronia.util.log.Logger;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import java.io.FileInputStream;
import java.util.Properties;

public class ServerConfig
{
	public static final String PREFIX = "";
	public static final String NAME_KEY = "";
	public static final String ENABLED_KEY = "";
	public static final String MAX_PLAYERS_KEY = "";
	public static final String FLAG_KEY = "";
	public static final String REQUIRED_KEY = "";
	public static final String HOST_KEY = "";
	public static final String PORT_KEY = "";
	public static final String VERSION_KEY = "";
	public static final String TIMEOUT_KEY = "";
	public static final String LONG_KEY = "";
	public static final String DEFAULT_KEY = "";
	public static final String CONFIG_KEY = "";
	public static final String LOG_KEY = "";
	public static final String DIRECTORY_KEY = "";
	public static final String FILE_KEY = "";
	public static final String DEFAULT_PATH = "";
	public static final String PROPERTY_KEY = "";
	public static final long DEFAULT_TIMEOUT_SECONDS = 60L;
	public static final String SECRET_KEY = "";
	public static final String MODE_KEY = "";
	public static final String ID_KEY = "";
	public static final String TAG_KEY = "";

	private Properties properties;

	public static void save()
	{
		ServerConfig config = create();

		GlobalRegistry registry = GlobalRegistry.getInstance();
		try
		{
			registry.register(decode(""), config);
		}
		catch (StoreException e)
		{
			Logger.logMessage(decode(""));
		}
	}

	public ServerConfig(Properties properties)
	{
		this.properties = properties;
	}

	public static ServerConfig load()
	{
		GlobalRegistry registry = GlobalRegistry.getInstance();
		try
		{
			// Only StoreException is caught, so a registry entry of another type reaches the
			// caller as a ClassCastException.
			return (ServerConfig)registry.get(decode(""));
		}
		catch (StoreException e)
		{
			Logger.logMessage(decode(""));
		}
		return null;
	}

	public static ServerConfig getInstance()
	{
		// Nothing is cached: each call goes back to the registry and may return null.
		return load();
	}

	public Properties getProperties()
	{
		return properties;
	}

	public String getString(String key, String dflt)
	{
		return getProperties().getProperty(key, dflt);
	}

	public int getGameMinutes()
	{
		try
		{
			// A non-numeric entry makes parseInt throw; the catch logs the raw value before the
			// fallback below is used.
			return Integer.parseInt(properties.getProperty(decode(""), decode("")));
		}
		catch (Throwable t)
		{
			Logger.logMessage(decode("") + properties.getProperty(decode("")) + decode("") + decode("") + "");
		}
		return Integer.parseInt(decode(""));
	}

	public boolean isPresenceEnabled()
	{
		String value = getProperties().getProperty(decode(""), decode(""));

		if (!GameServer.debugMode)
		{
			if (value == null) return true;

			// Outside debug mode the value is trimmed and lowercased first, so spaces and letter
			// case don't affect the match; a null value counts as enabled.
			value = value.trim().toLowerCase();
			return decode("").equals(value);
		}
		return value.equals(value);
	}

	public boolean allowsModules()
	{
		String value = getProperties().getProperty(decode(""), decode(""));

		if (!GameServer.debugMode)
		{
			if (value == null) return true;

			// Same trim-and-lowercase match as isPresenceEnabled, with null also counting as
			// allowed.
			value = value.trim().toLowerCase();
			return decode("").equals(value);
		}
		return value.equals(value);
	}

	public String getHost()
	{
		return getProperties().getProperty(decode(""), decode(""));
	}

	public String getRequired()
	{
		// One-argument getProperty gives null for a missing key; outside debug mode that null is
		// logged, but it is still returned.
		String value = getProperties().getProperty(decode(""));

		if (!GameServer.debugMode)
		{
			if (value == null) Logger.logMessage(decode(""));
		}
		return value;
	}

	public int getPort()
	{
		try
		{
			return Integer.parseInt(properties.getProperty(decode(""), ""));
		}
		catch (Throwable t)
		{
			Logger.logMessage(decode("") + properties.getProperty(decode("")) + decode("") + "" + "");
		}
		return Integer.parseInt("");
	}

	public String getName()
	{
		return properties.getProperty(decode(""));
	}

	// Outside debug mode the value is kept between 6 and 60 seconds
	public long getTimeoutSeconds()
	{
		long seconds = getLongOrDefault();
		// In debug mode only an upper cap of 5 applies: 8 becomes 5 and 2 stays 2.
		if (GameServer.debugMode) return Math.min(seconds, 5L);
		// For example, 3 is raised to 6, 90 is cut to 60 by the next line, and 30 passes through
		// unchanged.
		if (seconds <= 5L) seconds = 6L;
		return Math.min(60L, seconds);
	}

	private long getLongOrDefault()
	{
		try
		{
			return Long.parseLong(properties.getProperty(decode(""), decode("")));
		}
		catch (Throwable t)
		{
			Logger.logMessage(decode("") + properties.getProperty(decode("")) + decode("") + decode("") + "");
		}
		return Long.parseLong(decode(""));
	}

	public int getMaxPlayers()
	{
		try
		{
			return Integer.parseInt(properties.getProperty(decode(""), decode("")));
		}
		catch (Throwable t)
		{
			Logger.logMessage(decode("") + properties.getProperty(decode("")) + decode("") + decode("") + "");
		}
		return Integer.parseInt(decode(""));
	}

	public String getVersion()
	{
		try
		{
			return properties.getProperty(decode(""), decode(""));
		}
		catch (Throwable t)
		{
			Logger.logMessage(decode("") + properties.getProperty(decode("")) + decode("") + decode("") + "");
		}
		return decode("");
	}

	public static ServerConfig create()
	{
		return new ServerConfig(loadProperties());
	}

	public static Properties loadProperties()
	{
		// The file path comes from JVM system properties, with a default used when that property
		// is unset.
		String path = System.getProperties().getProperty(decode(""), decode(""));

		return loadProperties(path);
	}

	public static Properties loadProperties(String path)
	{
		Properties properties = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(path);
			properties.load(in);
		}
		catch (Throwable t)
		{
			// Any failure, such as a missing file, is only printed; the table is returned anyway,
			// empty if the file could not be opened, so the getters fall back to their defaults.
			t.printStackTrace();
		}
		return properties;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String src)
	{
		char[] dst = src.toCharArray();
		int len = dst.length;
		int key;
		int i = 0;
		// pending makes the loop check bounds before each character; a one-character input skips
		// the first check, which is harmless because index 0 exists, and an empty input returns at
		// once.
		int pending = len == 1 ? 0 : 1;
		while (true) {
			if (pending != 0) {
				if (i >= len) return new String(dst);
				pending = 0;
				continue;
			}
			// The key depends only on i % 5, so the five keys repeat every five characters;
			// because XOR is its own inverse, the same routine both encodes and decodes.
			dst[i] = (char) (dst[i] ^ ((key = i % 5) != 0 ? key != 1 ? key != 2 ? key != 3 ? 78 : 127 : 99 : 104 : 61));
			i++;
			pending = 1;
		}
	}
}
