package quaronia.update;

/**
 * 
 * UpdateStartTask
 * 
 * Runs the updater's start step on a new thread.
 * 
 */
public class UpdateStartTask implements Runnable {

	private final SoftwareUpdater updater;

	/**
	 * Constructor.
	 */
	public UpdateStartTask(SoftwareUpdater updater) {
		super();
		this.updater = updater;
		System.err.println(r(""));
		new Thread(this, r("")).start();
	}

	/**
	 * Execute the task.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		SoftwareUpdater.runStart(updater);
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
				key = 126;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 68;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
