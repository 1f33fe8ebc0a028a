/*
 * Read-only status of a vehicle: a schematic, an observer and one of four state codes, from 1 for
 * idle to 4 for stopped. Each predicate compares the stored code exactly, so a code outside 1 to 4
 * makes all four false. Only subclasses and the package can construct one.
 */
package quaronia.vehicle;

public class VehicleStatus
{
public static final int STATE_IDLE = 1;
public static final int STATE_RUNNING = 2;
public static final int STATE_PAUSED = 3;
public static final int STATE_STOPPED = 4;
private Schematic schematic;
private VehicleObserver observer;
private int state;

protected VehicleStatus(Schematic schematic, VehicleObserver observer, int state)
{
this.schematic = schematic;
this.observer = observer;
this.state = state;
}

public boolean isIdle() {
return this.state == STATE_IDLE;
}

public boolean isRunning() {
return this.state == STATE_RUNNING;
}

public boolean isPaused() {
return this.state == STATE_PAUSED;
}

public boolean isStopped() {
return this.state == STATE_STOPPED;
}

public int getState() {
return this.state;
}

public VehicleObserver getObserver() {
return this.observer;
}
}
