package quaronia.update;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * 
 * UpdateFetcher
 * 
 * Downloads and parses the update metadata on a background thread.
 * 
 */
public class UpdateFetcher implements Runnable {

	private UpdateInfo result;
	private final SoftwareUpdater updater;

	/**
	 * Constructor.
	 */
	public UpdateFetcher(SoftwareUpdater updater) {
		super();
		this.updater = updater;
	}

	/**
	 * Start the download and wait up to ten seconds for its result.
	 * 
	 * @return the update info, or null if none was read
	 */
	public UpdateInfo getResult() throws Exception {

		new Thread(this).start();
		final boolean p = UpdateWindow.shown;
		UpdateInfo retObj = this.result;
		if (!p) {
			if (retObj == null) {
				synchronized (this) {
					this.wait(10000L);
				}
			}
			retObj = this.result;
		}
		return retObj;
	}

	/**
	 * Execute the task.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		try {

			SoftwareUpdater.getProgressListener(updater)
					.setValue(r(""));
			URL url = SoftwareUpdater.resolveUrl(updater, r(""));
			SoftwareUpdater.getProgressListener(updater)
					.setValue(r(""));
			InputStream in = new BufferedInputStream(url.openStream());
			SoftwareUpdater.getProgressListener(updater)
					.setValue(r(""));
			String text = FileUtil.readText(in);
			in.close();
			SoftwareUpdater.getProgressListener(updater)
					.setValue(r(""));
			Document xmlDto = XmlUtils.parseString(text);
			UpdateBuilder builder = new UpdateBuilder();
			result = builder.parseUpdateDocument(xmlDto);
		} catch (Exception err) {
			err.printStackTrace();
		}
		synchronized (this) {
			this.notifyAll();
		}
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
				key = 109;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 69;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
