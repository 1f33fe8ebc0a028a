package quaronia.update;

import quaronia.game.Version;

/**
 * 
 * UpdateInfo
 * 
 * This class represents information about an update: the download URL, the
 * versions of the primary and backup updates, a label and a size.
 * 
 */
public class UpdateInfo {

	private Version primaryBuild;
	private Version backupBuild;
	private String label;
	private String url;
	private int size;

	/**
	 * Constructor.
	 * 
	 */
	public UpdateInfo(Version primaryBuild, Version backupBuild, String label,
			String url, int size) {
		super();
		this.primaryBuild = primaryBuild;
		this.backupBuild = backupBuild;
		this.label = label;
		this.url = url;
		this.size = size;
	}

	public boolean applyPrimary() {
		Version current = new Version();
		return current.isNewerThan(primaryBuild);
	}

	public boolean applyBackup() {
		System.err.println(r("") + backupBuild.toString());
		Version current = new Version();
		return current.isNewerThan(backupBuild);
	}

	/**
	 * Get field "label"
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Get field "size"
	 * 
	 * @return the size
	 */
	public int getSize() {
		return this.size;
	}

	/**
	 * Get field "url"
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * XOR-decodes the text with a five-value repeating key.
	 */
	private static String r(final String text) {
		char[] chs = text.toCharArray();
		final int len = chs.length;
		int i = 0;
		while (i < len) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 74;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}

}
