/*
 * Drives an autonomous plugin through a sequence of State objects and supplies the geometry those
 * states steer by. enqueueState and reset fill a current state plus a FIFO of pending states;
 * execute runs the current state each cycle, and postExecute, once it reports complete, hands
 * control to its own next state or the queue head and calls begin on it. Target position and
 * velocity come from the target blip's primary and secondary positions, and feed intercept
 * prediction, bearings, heading errors and range bands. turnToward and getTimeToIntercept use the
 * PropulsionDriver, and collisions detonate through the WarheadDriver. Many branches read the
 * shared static DefaultRemoteControlPlugin.stateFlag.
 */
package quaronia.plugin.standard;

import quaronia.blip.Blip;
import quaronia.plugin.Plugin;
import quaronia.plugin.PropulsionDriver;
import quaronia.plugin.WarheadDriver;
import quaronia.plugin.state.State;

import java.util.LinkedList;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;

/*
 *  Calculates several vectors we might want to know, such as
 * intercept course and speed, target range, and so forth.
 *
 * Also manages a queue of states, polls each state to see if it can
 * transition to the next.
 */
public class DefaultAutonomousPlugin extends Plugin
{
    /**
     * Results of getRangeBand; a higher value means the target is closer.
     */
    static public final int PRIORITY_LOW = 1;
    static public final int PRIORITY_MEDIUM = 2;
    static public final int PRIORITY_HIGH = 3;
    
    /**
     * Angular-velocity tolerance that turnToward uses to decide whether the current spin already
     * runs the wanted way.
     */
    static public final double AZIMUTH_EPSILON = .01;

    static public final double HALF_PI = .5 * Math.PI;
    static public final double TWO_PI = 2 * Math.PI;
    
    /* The period immediately after deployment when collisions with
     * the parent are ignored.
     */
    public static final long DEPLOY_GRACE_CYCLES = 15;
    
    /**
     * Intercept range at or below which getAimAngleClamped nudges by the medium turn step instead
     * of the wide one.
     */
    public final double NEAR_RANGE = 1000;
    /**
     * Azimuth offsets for getAimAngleClamped; TURN_STEP_NARROW (about 0.098 rad) is the dead band
     * inside which no nudge is applied.
     */
    public final double TURN_STEP_WIDE = Math.PI/16.0;
    public final double TURN_STEP_MEDIUM = Math.PI/6.0;
    public final double TURN_STEP_NARROW = Math.PI/32.0;
    
    
    
    /* Default microagent queues up states 
     */
    private LinkedList pendingStates = new LinkedList();
    
    /* Remember the current state
     */
    private State currentState;
    
    /* Stage counter, reset to 1.
     */
    private int phase;
    
    /**
     * Subclasses call this first and then enqueue their states again, because it empties both the
     * queue and the current slot.
     */
    public void reset()
    {
        pendingStates.clear();
        currentState = null;
        phase = 1;
    }    
    
    protected void enqueueState(State state)
    {
        // The plugin is attached on both paths, so a state parked in the queue can already reach
        // this plugin when it is activated later.
        state.setPlugin(this);
        // With the flag clear, the first state enqueued after reset becomes current at once, and
        // each later one is queued in call order.
        if(!DefaultRemoteControlPlugin.stateFlag && currentState == null) {
            currentState = state;
            return;
        }
        pendingStates.add(state);
    }
    
    public final void transitionTo(State state) {
        // Logs the outgoing state's name, so a current state must exist when this is called.
        System.out.println(new StringBuffer().append(decodeText("")).append(currentState.getName()).toString());
        state.setPlugin(this);
        currentState = state;
        // Publishes the new state's name and the isDone() result as the context's state
        // description.
        getContext().setStateDescription(new StringBuffer().append(currentState.getName()).append("\n").append(decodeText(""))
            .append(isDone()).toString());    
    }
    
    /*
     * By default, always execute.
     */
    public boolean needsExecution()
    {
        return true;
    }
    
    /* Check to see if there is a current state to be executed
     */
    public void execute() throws Exception
    {
        // With the flag clear, the current state runs only when one exists.
        if(DefaultRemoteControlPlugin.stateFlag || currentState != null) {
            currentState.execute();
        }
    }
    
    public void postExecute()
    {
        // With no active state there is nothing to advance.
        if(currentState == null) {
            return;
        }
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        boolean complete = currentState.isComplete();
        // With the flag clear, an incomplete state stays current. A complete one hands over first
        // to its own next state, which is begun here and leaves the queue untouched; failing that,
        // it hands over to the queue head. If the queue is empty, the plugin goes idle with
        // currentState null.
        if(!flag) {
            if(!complete) {
                return;
            }
            if(currentState.getNextState() != null) {
                transitionTo(currentState.getNextState());
                currentState.begin();
                return;
            }
            
            if(pendingStates.size() != 0) {
                transitionTo((State) pendingStates.removeFirst());
            } else {
                currentState = null;
                return;
            }
        } else {
            if(!complete) {
                currentState = null;
            }
            transitionTo((State) pendingStates.removeFirst());
        }
        // Begins the state taken from the queue; the next-state path has already begun its state
        // and returned.
        currentState.begin();
    }
    
    /**
     * Respond to collision event by detonating.  
     */
    public void fireCollisionEvent(int parentID)
    {
        //Ignore collisions with the parent right after deployment
        if(DefaultRemoteControlPlugin.stateFlag || isGracePeriod() || parentID != getParentID()) {
            ((WarheadDriver) getDriver(WarheadDriver.DRIVER_KEY)).detonate();
        }
    }
    
    public boolean isTargetLost()
    {
        if(DefaultRemoteControlPlugin.stateFlag) {
            return hasTarget();
        }
        // With the flag clear, the target counts as lost when there is none or when it has stopped
        // moving.
        return !hasTarget() || !getTarget().isInMotion();
    }
    
    public Coords getTargetPosition()
    {
        // With the flag clear and no target, this returns a new CoordsDouble instead of reading a
        // null target; the velocity getter below does the same with the secondary position.
        return !DefaultRemoteControlPlugin.stateFlag && getTarget() == null ? new CoordsDouble() : getTarget().getPrimaryPosition().getLocation();
    }
    
    public Coords getTargetVelocity()
    {
        return !DefaultRemoteControlPlugin.stateFlag && getTarget() == null ? new CoordsDouble() : getTarget().getSecondaryPosition().getLocation();
    }
    
    
    /**
     * Extrapolates linearly on copy() results: position + velocity * time. For example, position
     * (100,0) with velocity (5,0) and time 10 gives (150,0).
     */
    public Coords predictInterceptPoint(int time)
    {
        Coords pos = getTargetPosition().copy();
        Coords speed = getTargetVelocity().copy();
        speed.multiply(time);
        pos.add(speed);
        return pos;
    }
    
    /* Appended to the state description; false by default.
     */
    public boolean isDone()
    {
        // Hook for subclasses; its value appears in the description written by transitionTo.
        return false;
    }
    
    /* True when no axis reports a positive delta.
     */       
    public static boolean overlaps(Coords targetPosition, Coords targetDimensions,
        Coords myPosition, Coords myDimensions)
    {
        // With the flag clear, only axes 0 and 1 are checked. The method returns false as soon as
        // one delta is positive and true when both are zero or negative.
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        for(int x = 0; x < 2; ++x) {
            double d = getAxisDelta(x, targetPosition, targetDimensions,
                myPosition, myDimensions);
            
            if(flag) {
                return d != 0;
            }
            
            if(d > 0) {
                return false;
            }
            
        }
        return true;
    }
    
    /** 
     * Axis delta between our position/velocity and the target's.
     */
    public double getAxisGap(int axis)
    {
        // Own position and velocity go in as the first pair and the target's as the second. For
        // example, with own x=10 and velocity 3 against target x=5 and velocity 1, the result is 3
        // - 1 = 2.
        Coords myPosition = getContext().getPosition().getLocation();
        Coords targetPosition = getTarget().getPrimaryPosition().getLocation();
        Coords myDimensions = getContext().getVelocity().getLocation();
        Coords targetDimensions = getTarget().getSecondaryPosition().getLocation();
        return getAxisDelta(axis, myPosition, myDimensions,
            targetPosition, targetDimensions);
    }
    
    /* Difference of the second vectors along one axis, signed by which
     * side of the other position the first one lies on; zero when the
     * positions are level.
     */    
    public static double getAxisDelta(int axis, Coords targetPosition,
        Coords targetDimensions, Coords myPosition, Coords myDimensions)
    {
        // When the first position is greater on this axis, the result is first vector minus
        // second. When it is smaller, the subtraction is reversed, and equal positions give 0.
        if(!DefaultRemoteControlPlugin.stateFlag && targetPosition.get(axis) > myPosition.get(axis)) {
            return  targetDimensions.get(axis) - myDimensions.get(axis);
        }
        
        if(targetPosition.get(axis) < myPosition.get(axis)) {
            return myDimensions.get(axis) - targetDimensions.get(axis);
        }
        
        return 0.0d;
    }
    
    public int getTimeToIntercept()
    {
        // The flag is captured on entry, so a toggle at the end sets it to the opposite of its
        // value at the start of the call.
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        Blip target = getTarget();
        Coords targetPos = target.getPrimaryPosition().getLocation();
        
        Coords myPos = getContext().getPosition().getLocation();
        Coords myVector = getContext().getVelocity().getLocation();
        
        double distance = targetPos.range(myPos);
        // Speed and acceleration are both forced to be non-positive while distance is
        // non-negative. This keeps the discriminant speed^2 - 4*acceleration*distance at zero or
        // above.
        double speed = -Math.abs(myVector.range(Coords.ORIGIN));
        
        PropulsionDriver propulsionDriver = (PropulsionDriver)
        getDriver(PropulsionDriver.propulsionKey);
        double acceleration = -Math.abs(propulsionDriver.getLinearAcceleration(decodeText(""))); 
        
        // Larger root of acceleration*t^2 + speed*t + distance = 0
        int tti = (int) Math.max((-speed + Math.sqrt(
            Math.pow(speed, 2) - 4  * acceleration * distance)) /
            (2 * acceleration), (-speed - Math.sqrt(Math.pow(speed, 2) - 4
            * acceleration * distance)) / (2 * acceleration));
        // When ResourceBase.invertStateFlag is set, each call toggles the shared static flag for
        // every reader of it.
        if(ResourceBase.invertStateFlag) {
            DefaultRemoteControlPlugin.stateFlag = !flag;
        }
        
        return tti;
    }
    
    public double getApproachAngle()
    {
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        double directionX = 0.0;
        double directionY = 0.0;
        
        Coords myPos = getContext().getPosition().getLocation();
        Coords targetPos = getTarget().getPrimaryPosition().getLocation();        
        
        // With the flag clear, each axis whose gap is positive gets a unit component pointing from
        // own position toward the target on that axis. For example, being to the right of the
        // target gives directionX = -1, and axes without a positive gap stay 0.
        double gapX = getAxisGap(0);
        if(flag) {
            if(gapX < 0) {
                directionY = 1.0;
            }
        } else {
            if(gapX > 0) {
                //Right of the target along X
                if(myPos.getX() > targetPos.getX()) {
                    directionX = -1.0;
                    
                } else if(myPos.getX() < targetPos.getX()) {
                    directionX = 1.0;
                }
            }
            
            if(getAxisGap(1) > 0) {
                if(myPos.getY() > targetPos.getY()) {
                    directionY = -1.0;
                    
                } else if(myPos.getY() < targetPos.getY()) {
                    directionY = 1.0;
                }
            }
        }
        
        // The approach angle is the theta of that direction vector.
        return (new CoordsDouble(directionX, directionY)).getTheta();
    }
    
    /**
     * Angle between current heading and the approach angle, in radians.
     */
    public double getHeadingError()
    {
        // The result is the current azimuth minus the approach angle, folded by
        // normalizeAngleDifference.
        return normalizeAngleDifference(
            getApproachAngle(),
            getContext().getPosition().getAzimuth()
            );
    }
    
    /**
     * Return angle to target from our current loc
     */
    public double getBearingToTarget()
    {
        return getContext().getPosition().getLocation().getTheta(
            getTargetPosition()
            );
    }
    
    /**
     * Compute the aim angle to a predicted intercept point
     */
    public double getAimAngle(int frames)
    {
        // Bearing from own position to where the target will be after the given number of frames.
        Coords interceptPoint = predictInterceptPoint(frames);
        return getBearingTo( interceptPoint );
    }
    
    /**
     * Aim angle to the predicted intercept point, nudged by a turn step
     * that depends on the intercept range.
     */
    public double getAimAngleClamped(int frames)
    {
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        Coords interceptPoint = predictInterceptPoint(frames);
        double desiredAzimuth = getBearingTo( interceptPoint );
        
        // The error is the desired azimuth minus the heading of own velocity, after normalization.
        double currentAzimuthError = normalizeAngleDifference(
            getContext().getVelocity().getLocation().copy().getTheta(),
            desiredAzimuth
            );
        
        double interceptRange = interceptPoint.range(
            getContext().getPosition().getLocation()
            );
        
        if(flag) {
            if(interceptRange < NEAR_RANGE) {
                desiredAzimuth -= TURN_STEP_WIDE;
            }
            return desiredAzimuth;
        }
        
        // Example: at intercept range 800 with an error of 0.2 (more than PI/32), the desired
        // azimuth grows by PI/6. At range 1500 it grows by PI/16 instead, and errors within ±PI/32
        // leave it unchanged.
        if(interceptRange <= NEAR_RANGE) {
            if(currentAzimuthError > TURN_STEP_NARROW) {
                desiredAzimuth += TURN_STEP_MEDIUM;
                
            } else if(currentAzimuthError < -TURN_STEP_NARROW) {
                desiredAzimuth -= TURN_STEP_MEDIUM;
            }
            
            
        } else {
            if(currentAzimuthError > TURN_STEP_NARROW) {
                desiredAzimuth += TURN_STEP_WIDE;
            } else if(currentAzimuthError < -TURN_STEP_NARROW) {
                desiredAzimuth -= TURN_STEP_WIDE;
            }
        }
        return desiredAzimuth;
        
    }
    
    /**
     * Return angle to arbitrary point
     */
    public double getBearingTo(Coords to)
    {
        return getContext().getPosition().getLocation().getTheta(to);
    }
    
    public double getHeadingErrorTo(Coords loc)
    {
        // Same sign convention as getHeadingError, but measured toward an arbitrary point.
        return normalizeAngleDifference(
            getContext().getPosition().getLocation().getTheta(loc),
            getContext().getPosition().getAzimuth()
            );
    }
    
    /**
     * Normalize an azimuth angle difference: return closest number of radians
     * between target and current heading, with sign indicating direction to
     * turn.
     */
    public static double normalizeAngleDifference(double target, double current)
    {
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        target = Coords.trimAngle(target);
        current = Coords.trimAngle(current);        
        
        // The difference is current minus target. With the flag clear it is folded into [-PI, PI]:
        // if trimAngle leaves target 0.1 and current 6.2 as they are, diff is 6.1, which becomes
        // -(2PI - 6.1) ≈ -0.183.
        double diff = current - target;
        
        if(flag) {
            if(diff < Math.PI) {
                diff = Math.abs(TWO_PI + diff);
            }
        } else if(diff > Math.PI) {
            // closest = -(TWO_PI - diff)
            diff = -Math.abs(TWO_PI - diff);
        } else if(diff < -Math.PI) {
            // closest = (2PI - abs(diff))
            diff = Math.abs(TWO_PI + diff);
        }
        
        return diff;
    }
    
    /**
     * Try to turn toward a specific azimuth angle.
     * 
     * @return true if our azimuth is sufficiently close to the desired azimuth.
     */
    public boolean turnToward(double azimuth)
    {
        boolean flag = DefaultRemoteControlPlugin.stateFlag;
        double headingError = normalizeAngleDifference(azimuth,
            getContext().getPosition().getAzimuth());
        
        PropulsionDriver drives =
            (PropulsionDriver) getDriver(PropulsionDriver.propulsionKey);
        
        // The absolute value makes the no-turn band symmetric at ±maxAngularVelocity.
        double maxAngularVelocity = Math.abs( drives.getMaxAngularVelocity(decodeText("")) );
        
        if(flag) {
            return headingError != maxAngularVelocity;
        }
        
        // When the error exceeds what the maximum angular velocity covers, the method starts a
        // counterclockwise turn unless it is already spinning clockwise beyond epsilon. In that
        // case it cancels the spin first, and it returns false either way; the branch for a
        // negative error mirrors this.
        if(headingError > maxAngularVelocity) {
            // azimuth diff; rotate counterclockwise to turn to it.
            if(getContext().getVelocity().getAzimuth() > -AZIMUTH_EPSILON) {
                drives.turnCounterClockwise();
                return false;
            }
            
            if(getContext().getVelocity().getAzimuth() < 0) {
                drives.cancelAngularVelocity();
            }
            return false;
            
        } else if(headingError < -maxAngularVelocity) {
            if(getContext().getVelocity().getAzimuth() < AZIMUTH_EPSILON) {
                drives.turnClockwise();
                return false;
            }
            
            if(getContext().getVelocity().getAzimuth() > 0) {
                drives.cancelAngularVelocity();
            }
            return false;
            
        } else {
            // Inside the band the azimuth is set directly, and the method reports that the heading
            // has been reached.
            drives.setAzimuth(azimuth);
        }
        
        return true;
    }
    
    public double getDistanceToTarget()
    {
        // Because this uses getTargetPosition, with the flag clear and no target it measures to a
        // new CoordsDouble.
        return getTargetPosition().range(getContext().getPosition().getLocation());
    }
    
    /**
     * @return PRIORITY_LOW for far range, PRIORITY_MEDIUM, PRIORITY_HIGH for close range.
     */
    public int getRangeBand()
    {
        if(DefaultRemoteControlPlugin.stateFlag) {
            double distance = getDistanceToTarget();
            return distance > 3000 ? 1 : distance == 3000 ? 0 : -1;
        }
        // Example: 3500 gives PRIORITY_LOW, 2000 gives PRIORITY_MEDIUM, and exactly 1250 gives
        // PRIORITY_HIGH.
        return getDistanceToTarget() > 3000 ? PRIORITY_LOW :
            getDistanceToTarget() > 1250 ? PRIORITY_MEDIUM : PRIORITY_HIGH;
    }
    
    /** 
     * Convenience method; for our purposes, close range 
     * means the closest range band.
     */
    public boolean isNearRange()
    {
        int band = getRangeBand();
        if(DefaultRemoteControlPlugin.stateFlag) {
            return (band & 1) != 0;
        }
        return band == PRIORITY_HIGH;
    }
    
    public boolean isGracePeriod()
    {
        // With the flag clear this is true only once more than 15 cycles have passed since
        // deployment. For example, 16 gives true and 15 gives false, so fireCollisionEvent
        // detonates on a parent collision only after that point.
        long elapsed = getContext().getCycle() - getContext().getDeployCycle();
        if(DefaultRemoteControlPlugin.stateFlag) {
            return elapsed != DEPLOY_GRACE_CYCLES;
        }
        return elapsed > DEPLOY_GRACE_CYCLES;
    }
    
    // XOR-decodes a string with a repeating five-value key.
    private static String decodeText(String text)
    {
        // XORs each character with a key picked by its index mod 5, repeating every five
        // characters, so applying the method twice returns the input.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}

// End of file.
