package quaronia.client.session;

import quaronia.client.GameClient;
import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class SessionSynthesis$VehicleDirListener extends DirListener  {

    private final SessionSynthesis sessionService;

    public SessionSynthesis$VehicleDirListener(SessionSynthesis session) {
        super();
        this.sessionService = session;
    }

    /**
     * Handle vehicle state notifications.
     * @param code The event code.
     * @param state The element that raised the event.
     * @param caller The firer of the event.
     */
    public void fireDirEvent(byte code, IStateElement state, StateDirection caller, boolean dir) {
        if(!state.getStateKey().equals(SessionSynthesis.vehicleKey)) {
            return;
        }
        int status = SessionSynthesis.dispatcherOf(sessionService).resolve(
                SessionSynthesis.vehicleKey);
        GameClient client = GameClient.getInstance();
        if(status == 2) {
            client.dispatchCode(24);
        }
    }

}
