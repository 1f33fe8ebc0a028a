package quaronia.blip;

public abstract class BlipEvent implements IBlipEvent {

  /**
   * The shared counter for client blip IDs, starting at the minimum
   * short value.
   */
  private static short nextClientBlipID = Short.MIN_VALUE;

  public BlipEvent() {
  }

  public void execute(Blip blip, WeakBlipRef weakBlipRef) throws
      Exception {
  }

  /**
   * Returns the next client blip ID. The counter wraps around after
   * 65536 IDs.
   */
  public short createClientBlipID() {
    return nextClientBlipID++;
  }
}
