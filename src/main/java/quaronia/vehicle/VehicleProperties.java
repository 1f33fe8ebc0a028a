/*
 * Keeps the state attached to one vehicle. The constructor registers four listeners on the given
 * StateDirection, each handed this object. The primary and secondary short states are written
 * through the static setters, and the event listener through setListener. Added state elements are
 * stored as VehicleTypeId values keyed by their StateKey, and createStateIterator walks a copy of
 * that map. dispose releases everything, including the StateDirection itself.
 */
package quaronia.vehicle;

import quaronia.entity.Vehicle;
import quaronia.util.log.Logger;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.ShortState;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;
import quaronia.util.statecom.SummaryStringState;
import renlavia.util.event.Event;
import renlavia.util.event.Listener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VehicleProperties
    implements VehicleConstants
{

    public static final Event updateEvent;
    public static final Event refreshEvent;
    public static final StateKey updateState;
    public static final StateKey refreshState;
    private ShortState primaryState;
    private ShortState secondaryState;
    private Map stateMap;
    private StateDirection stateManager;
    private Listener listener;
    /**
     * Computed once at class load from the class's desired assertion status; when assertions are
     * off, the logging checks in fireUpdate and fireRefresh are skipped entirely.
     */
    static final boolean $assertionsDisabled;
    static Class class$quaronia$vehicle$VehicleProperties;

    public VehicleProperties(StateDirection stateManager)
    {
        this.stateManager = stateManager;
        stateManager.addListener(decode(""), new VehicleProperties$ModuleArchetypeListener(this));
        stateManager.addListener(decode(""), new VehicleProperties$VehicleDirListener(this));
        stateManager.addListener(decode(""), new VehicleProperties$ModulePropertyListener(this));
        stateManager.addListener(decode(""), new VehicleProperties$TargetDirListener(this));
        stateMap = new HashMap();
    }

    public short getPrimaryState()
    {
        // Returns 0 until a primary state has been set.
        return primaryState != null ? primaryState.getValue() : 0;
    }

    public short getSecondaryState()
    {
        return secondaryState != null ? secondaryState.getValue() : 0;
    }

    public boolean hasVehicleState()
    {
        return stateManager.hasState((Object)Vehicle.CALL_SIGN_KEY);
    }

    public short getVehicleStateValue()
    {
        return stateManager.getShortValue(Vehicle.CALL_SIGN_KEY);
    }

    public StateDirection getStateManager()
    {
        return stateManager;
    }

    public Iterator createStateIterator()
    {
        // The iterator copies the map at this point, so later addState or removeState calls do not
        // change what it yields.
        return new StateSnapshotIterator(stateMap);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void clearListener(Listener listener)
    {
        // The listener is compared by identity, so a call with any other listener leaves the
        // current one in place.
        if(this.listener != listener)
            return;
        this.listener = null;
    }

    public void fireUpdate()
    {
        // Each logging step runs only with assertions enabled and throws AssertionError if
        // logMessage returns false.
        if(!$assertionsDisabled && !Logger.logMessage(decode("")))
        {
            throw (new AssertionError());
        }
        if(listener != null)
        {
            if(!$assertionsDisabled && !Logger.logMessage(decode("")))
            {
                throw (new AssertionError());
            }
            listener.onEvent(updateEvent);
            // Returning here limits the closing log step to the case with no listener.
            return;
        }
        if(!$assertionsDisabled && !Logger.logMessage(decode("")))
        {
            throw (new AssertionError());
        }
    }

    public void fireRefresh()
    {
        if(!$assertionsDisabled && !Logger.logMessage(decode("")))
        {
            throw (new AssertionError());
        }
        if(listener != null)
        {
            if(!$assertionsDisabled && !Logger.logMessage(decode("")))
            {
                throw (new AssertionError());
            }
            listener.onEvent(refreshEvent);
            return;
        }
        if(!$assertionsDisabled && !Logger.logMessage(decode("")))
        {
            throw (new AssertionError());
        }
    }

    public void logStates()
    {
        Logger.logMessage(decode(""));
        Iterator iter = createStateIterator();
        while(iter.hasNext()) 
        {
            IStateElement next = (IStateElement)iter.next();
            Logger.logMessage(next.getStateKey().toString());
        }
        Logger.logMessage(decode(""));
    }

    public void addState(IStateElement element)
    {
        // The element must be a SummaryStringState, or the cast throws ClassCastException; an
        // element whose key is already present replaces the earlier entry.
        SummaryStringState ssState = (SummaryStringState)element;
        VehicleTypeId data = new VehicleTypeId(ssState.getValue(), ssState.getStateKey().getIndex());
        stateMap.put(element.getStateKey(), data);
    }

    public void removeState(IStateElement element)
    {
        // Removing a key that is not present does nothing.
        stateMap.remove(element.getStateKey());
    }

    public void dispose()
    {
        primaryState = null;
        secondaryState = null;
        if(stateMap != null)
            stateMap.clear();
        stateMap = null;
        listener = null;
        // The StateDirection from the constructor is disposed too, so this object owns it, and the
        // instance is not meant to be used after this.
        if(stateManager != null)
            stateManager.dispose();
        stateManager = null;
    }

    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class is rethrown as NoClassDefFoundError with the original exception as
            // its cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    /**
     * These static accessors take the instance, which lets other classes in the package reach the
     * private listener and state fields.
     */
    static Listener getListener(VehicleProperties properties)
    {
        return properties.listener;
    }

    static ShortState setPrimaryState(VehicleProperties properties, ShortState state)
    {
        // Returns the value just assigned.
        return properties.primaryState = state;
    }

    static ShortState setSecondaryState(VehicleProperties properties, ShortState state)
    {
        return properties.secondaryState = state;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 84;
                break;
            case 1:
                key = 120;
                break;
            case 2:
                key = 66;
                break;
            case 3:
                key = 45;
                break;
            default:
                key = 40;
                break;
            }
            // With a five-value key, index 7 uses the case 2 value because 7 % 5 = 2.
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

    static 
    {
        $assertionsDisabled = !(class$quaronia$vehicle$VehicleProperties == null ? (class$quaronia$vehicle$VehicleProperties =
            class$(decode(""))) : class$quaronia$vehicle$VehicleProperties).desiredAssertionStatus();
        updateEvent = new Event(decode(""));
        refreshEvent = new Event(decode(""));
        // The two state keys differ only by index: 0 for update and 1 for refresh.
        updateState = new StateKey(decode(""), (short)0);
        refreshState = new StateKey(decode(""), (short)1);
    }
}
