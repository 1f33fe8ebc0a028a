package quaronia.computer;

/**
 * Interface to implement in order to get notified when a computer fires its
 * callbacks. Callback methods can be added by using
 * VehicleComputer.addCallback(ComputerListener).
 */
public interface ComputerListener {
    
    /**
     * Called when the computer fires its callbacks.
     * @param c The computer that fired the event.
     */
    public abstract void onAttach(VehicleComputer c);

}
