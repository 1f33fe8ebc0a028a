package quaronia.game;

/**
 * Notified of the progress of a job or of a change of a set.
 */
public interface ProgressListener
{
	void onProgress(int progress);
}
