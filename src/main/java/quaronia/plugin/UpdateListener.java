package quaronia.plugin;

/**
 * A task a driver hands to the vehicle computer, run once at its next update.
 */
public abstract class UpdateListener
{
  public UpdateListener()
  {
  }

  /**
   * Runs the task.
   * @throws Exception
   */
  public abstract void update() throws Exception;
}
