package quaronia.update;

/**
 * 
 * UpdateLoopTask
 * 
 * Runs the updater's loop step on a new thread.
 * 
 */
public class UpdateLoopTask implements Runnable {

	private final SoftwareUpdater updater;

	/**
	 * Constructor.
	 */
	public UpdateLoopTask(SoftwareUpdater updater) {
		super();
		this.updater = updater;
		new Thread(this, r("")).start();
	}

	/**
	 * Execute the task.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		SoftwareUpdater.runLoop(updater);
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
				key = 78;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 120;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
