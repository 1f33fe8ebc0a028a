/*
 * Base service for a step-by-step visual test harness. Each new controller replaces the static
 * instance, so the last one built gets all traffic. The static dispatch methods send events to
 * that instance. It prints each event and adds the segment or point to its GameFrame. It then
 * blocks the calling thread in frame.pause until the frame's monitor is notified, for example by a
 * paint or a mouse release.
 */
package quaronia.test;

import quaronia.environment.shape.Segment;

import renlavia.service.AbstractService;
import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;

public abstract class GameController extends AbstractService {
    private static GameController instance;
    private GameFrame frame;
    /**
     * Starts true and is not changed in the shown code, so the handlers pause on every call.
     */
    private boolean active = true;

    public GameController() {
        // A later controller overwrites this reference, and earlier ones no longer receive
        // dispatches.
        instance = this;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static GameController getInstance() {
        return instance;
    }

    public void setFrame(GameFrame frame) {
        this.frame = frame;
    }

    public GameFrame getFrame() {
        return this.frame;
    }

    public boolean hasFrame() {
        return this.frame != null;
    }

    public void onIdle() {
    }

    /**
     * When GameFrame.guard is 0, the segment is forwarded if an instance exists and true is always
     * returned. Otherwise nothing is forwarded and the result is just hasInstance().
     */
    public static boolean dispatchSegment(DefaultEvent event, Segment segment) {
        boolean result = hasInstance();
        if (GameFrame.guard == 0) {
            if (result) {
                getInstance().handleSegment(event, segment);
            }
            result = true;
        }
        return result;
    }

    /**
     * setFrame must have been called first, since frame is used without a null check.
     */
    public void handleSegment(DefaultEvent event, Segment segment) {
        logEvent(event);
        this.frame.addSegment(event, segment);
        if (GameFrame.guard != 0 || this.active) {
            // Blocks this thread until something notifies on the frame, so events are shown one at
            // a time.
            this.frame.pause();
        }
    }

    /**
     * Same routing as dispatchSegment, but the instance only prints the event and nothing is drawn
     * or paused.
     */
    public static boolean dispatchEvent(DefaultEvent event) {
        boolean result = hasInstance();
        if (GameFrame.guard == 0) {
            if (result) {
                getInstance().logEvent(event);
            }
            result = true;
        }
        return result;
    }

    public void logEvent(DefaultEvent event) {
        // Prints one tab-separated line of name and data per event to standard output.
        System.out.println(new StringBuffer().append(event.getName()).append("\t").append(event.getData()).toString());
    }

    public static boolean dispatchCoords(DefaultEvent event, Coords coords) {
        boolean result = hasInstance();
        if (GameFrame.guard == 0) {
            if (result) {
                getInstance().handleCoords(event, coords);
            }
            result = true;
        }
        return result;
    }

    /**
     * Adds the point, then pauses under the same rule as handleSegment.
     */
    public void handleCoords(DefaultEvent event, Coords coords) {
        logEvent(event);
        this.frame.addPoint(event, coords);
        if (GameFrame.guard != 0 || this.active) {
            this.frame.pause();
        }
    }
}
