/*
 * Loads fonts from files under the data directory and keeps each one in a map keyed by the exact
 * path string, so later requests for that path reuse the first Font. The static getFont goes
 * through one lazily created shared instance. While cacheDisabled is true, getInstance returns
 * whatever instance already exists, possibly null, and loadFont only looks the path up without
 * loading anything.
 */
package quaronia.gui.util;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import quaronia.data.DataPaths;
import obrolia.resource.ResourceBase;

/**
 * Loads TrueType fonts from disk and caches them for reuse.
 */
public class FontLoader {
	
	private static FontLoader instance;
	private Map fonts;
	public static boolean cacheDisabled = false;
	
	public static FontLoader getInstance() {
		FontLoader loader = instance;
		if (!cacheDisabled) {
			if (loader == null) instance = new FontLoader();
			loader = instance;
		}
		return loader;
	}
	
	public static Font getFont(String path) throws Exception {
		return getInstance().loadFont(path);
	}


	private FontLoader() {
		this.fonts = new HashMap();
	}
	
	public Font loadFont(String path) throws Exception {
		boolean disabled = cacheDisabled;
		Map map = this.fonts;
		String name = path;
		if (!disabled) {
			if (!map.containsKey(name)) {
				File file = new File(DataPaths.getDataDirectory(), path);
				// Format 0 is Font.TRUETYPE_FONT; if the file fails to parse, this throws and
				// nothing is cached for that path.
				Font font = Font.createFont(0, new FileInputStream(file));
				this.fonts.put(path, font);
				if (disabled) {
					ResourceBase.enabled = !ResourceBase.enabled;
				}
				return font;
			}
			map = this.fonts;
			name = path;
		}
		return (Font)map.get(name);
	}
}
