package quaronia.server;

import quaronia.util.statecom.StateKey;

public interface ServerConstants {
    /**
     * The empty string constant
     */
    public static final String EMPTY_TEXT = "";
    /**
     * The idle state constant
     */
    public static final short STATE_IDLE = 1;
    /**
     * The active state constant
     */
    public static final short STATE_ACTIVE = 2;
    /**
     * The closed state constant
     */
    public static final short STATE_CLOSED = STATE_IDLE + STATE_ACTIVE;
    public static final String DEFAULT_TEXT = "";
    public static final StateKey stateTemplate = new StateKey(EMPTY_TEXT);
}
