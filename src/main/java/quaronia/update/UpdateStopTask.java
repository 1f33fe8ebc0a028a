package quaronia.update;

/**
 * 
 * UpdateStopTask
 * 
 * Runs the updater's stop step on a new thread.
 * 
 */
public class UpdateStopTask implements Runnable {

	private final SoftwareUpdater updater;

	/**
	 * Constructor.
	 */
	public UpdateStopTask(SoftwareUpdater updater) {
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
		SoftwareUpdater.runStop(updater);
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
				key = 62;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 42;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
