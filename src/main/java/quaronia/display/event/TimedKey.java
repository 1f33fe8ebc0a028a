package quaronia.display.event;

import quaronia.plugin.HotKey;

public class TimedKey {
    public HotKey key;
    public long delay;
    private final KeyEventHandler owner;

    public TimedKey(KeyEventHandler owner, HotKey key, long delay) {
        this.owner = owner;
        this.key = key;
        this.delay = delay;
    }
}
