/*
 * Mirrors gravity well elements into a RemoteEnvironmentService's list. Code 1 adds the element,
 * code 3 removes it, and any other code leaves the list as it is. The service's isActive reports
 * true while the list holds at least one well.
 */
package quaronia.client.session;

import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class RemoteEnvironmentSynth$GravityWellDirListener extends DirListener {

    /**
     * The service that holds the gravity wells.
     */
    private final RemoteEnvironmentService environment;

    public RemoteEnvironmentSynth$GravityWellDirListener(RemoteEnvironmentService environment) {
        super();
        this.environment = environment;
    }

    public void fireDirEvent(byte code, IStateElement element, StateDirection source, boolean wait){
        if(code == 1) {
            // The list is an ArrayList, so adding the same element twice stores it twice.
            RemoteEnvironmentService.getGravityWells(environment).add(element);
        } else if(code == 2) {
            // Updates need no action.
        } else if(code == 3) {
            RemoteEnvironmentService.getGravityWells(environment).remove(element);
        }
    }

}
