package quaronia.client;

/**
 * This task takes action on a {@link GameClient}.
 */
public interface ClientTask extends Runnable {
    /**
     * Accessor.
     * 
     * @return true if this task is finished
     */
    public boolean isFinished();
}
