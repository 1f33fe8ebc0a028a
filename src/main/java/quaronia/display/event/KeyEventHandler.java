package quaronia.display.event;

import quaronia.client.ClientSession;
import quaronia.computer.HotKeyBinding;
import quaronia.plugin.Directive;
import quaronia.plugin.HotKey;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import obrolia.message.Connection;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceBase;

public class KeyEventHandler implements KeyListener, AWTEventListener {
    public static final int LIMIT = 10;
    private Set heldKeys;
    private Set shiftedEvents;
    private Set pendingEvents;
    private Map bindings;
    private KeyFilter filter = null;
    private UpdateLoop repeater = new UpdateLoop(this);
    private static KeyEventHandler instance;
    public static KeySequencer sequencer;
    public static int guardLevel;

    public static KeyEventHandler getInstance() {
        return instance;
    }

    public KeyEventHandler() {
        int n = guardLevel;
        this.heldKeys = new HashSet(5);
        this.shiftedEvents = new HashSet(5);
        this.pendingEvents = new HashSet(5);
        this.bindings = new HashMap(5);
        KeyEventHandler.instance = this;
        if (ResourceBase.enabled) {
            int n2 = n + 1;
            KeyEventHandler.guardLevel = n2;
        }
    }

    private void noop() {
    }

    public void reset() {
    }

    public Connection getSession() {
        ClientSession session = ClientSession.getInstance();
        int n = guardLevel;
        if (n == 0) {
            if (session == null) {
                return null;
            }
            session = ClientSession.getInstance();
        }
        return session.getConnection();
    }

    public boolean isSuppressed() {
        return false;
    }

    public void register(KeyFilter filter) {
        this.filter = filter;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int n = guardLevel;
        int code = this.isSuppressed() ? 1 : 0;
        if (n == 0) {
            if (code != 0) return;
            code = this.applyFilter(e) ? 1 : 0;
        }
        if (n == 0) {
            if (code != 0) return;
            code = e.getKeyCode();
        }
        if (code == KeyEvent.VK_SHIFT) {
            this.releaseAll();
        }
        try {
            HotKey hk = new HotKey(e.getKeyCode());
            boolean bl = (e.getModifiers() & 1) != 0;
            if (n == 0) {
                boolean bl2 = bl;
                bl = bl2;
            }
            hk.setShifted(bl);
            bl = this.heldKeys.contains(hk);
            if (n == 0) {
                boolean bl3 = bl;
                bl = bl3;
            }
            if (n == 0) {
                if (bl) {
                    return;
                }
                bl = hk.isShifted();
            }
            if (n == 0) {
                if (bl) {
                    this.shiftedEvents.add(e);
                    if (n != 0) {
                        this.pendingEvents.add(e);
                    }
                } else {
                    this.pendingEvents.add(e);
                }
            }
            this.heldKeys.add(hk);
            Map map = this.bindings;
            HotKey hotKey = hk;
            bound: {
                if (n == 0) {
                    if (!map.containsKey(hotKey)) {
                        break bound;
                    }
                    map = this.bindings;
                    hotKey = hk;
                }
                HotKeyBinding hotKeyBinding = (HotKeyBinding)map.get(hotKey);
                if (n != 0) {
                    hotKeyBinding.onStart();
                    return;
                }
                if (hotKeyBinding.isEnabled()) {
                    hotKeyBinding.onStart();
                    return;
                }
            }
            OutputMessage m = new OutputMessage();
            Connection connection = this.getSession();
            if (n == 0) {
                if (connection == null) {
                    return;
                }
                hk.transmit(m, new MessageContext(this.getSession()));
                connection = this.getSession();
            }
            connection.send(m);
            this.repeater.wake();
            return;
        }
        catch (Exception e_) {
            this.logError(e_);
        }
    }

    public void releaseShifted() {
        int n = guardLevel;
        for (KeyEvent e : (Set<KeyEvent>) this.shiftedEvents) {
            if (n != 0) return;
            if (e.getKeyCode() == KeyEvent.VK_SHIFT) continue;
            this.keyReleased(e);
            if (n != 0) return;
        }
        this.shiftedEvents.clear();
    }

    public void releaseAll() {
        int n = guardLevel;
        for (KeyEvent e : (Set<KeyEvent>) this.pendingEvents) {
            if (n != 0) return;
            if (e.getKeyCode() == KeyEvent.VK_SHIFT) continue;
            this.keyReleased(e);
            if (n != 0) return;
        }
        this.pendingEvents.clear();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        int n = guardLevel;
        int code = this.isSuppressed() ? 1 : 0;
        if (n == 0) {
            if (code != 0) return;
            code = e.getKeyCode();
        }
        if (code == KeyEvent.VK_SHIFT) {
            this.releaseShifted();
        }
        HotKey hk = new HotKey(e.getKeyCode());
        hk.flagRelease();
        boolean bl = (e.getModifiers() & 1) != 0;
        if (n == 0) {
            boolean bl2 = bl;
            bl = bl2;
        }
        hk.setShifted(bl);
        this.heldKeys.remove(hk);
        bl = this.isFiltered(e);
        if (n == 0) {
            if (bl) {
                return;
            }
            try {
                bl = this.bindings.containsKey(hk);
            }
            catch (Exception e_) {
                this.logError(e_);
                return;
            }
        }
        try {
            if (bl) {
                Map map = this.bindings;
                HotKey object = hk;
                HotKeyBinding hotKeyBinding = (HotKeyBinding)map.get(object);
                if (n != 0) {
                    hotKeyBinding.stop();
                    return;
                }
                if (hotKeyBinding.isVisible()) {
                    hotKeyBinding.stop();
                    return;
                }
            }
            OutputMessage m = new OutputMessage();
            Connection connection = this.getSession();
            if (n == 0) {
                if (connection == null) {
                    return;
                }
                hk.transmit(m, new MessageContext(this.getSession()));
                connection = this.getSession();
            }
            connection.send(m);
            this.repeater.wake();
        }
        catch (Exception e_) {
            this.logError(e_);
        }
    }

    public boolean applyFilter(KeyEvent e) {
        KeyFilter keyFilter = this.filter;
        int n = guardLevel;
        if (n == 0) {
            if (keyFilter == null) {
                return false;
            }
            keyFilter = this.filter;
        }
        boolean bl = keyFilter.test(e);
        if (n == 0) {
            if (bl) {
                this.filter.handle(e);
                return true;
            }
            bl = false;
        }
        return bl;
    }

    public void dispatchKey(HotKey key) {
        try {
            OutputMessage m = new OutputMessage();
            Connection connection = this.getSession();
            int n = guardLevel;
            if (n == 0) {
                if (connection == null) {
                    return;
                }
                key.transmit(m, new MessageContext(this.getSession()));
                connection = this.getSession();
            }
            connection.send(m);
            this.repeater.wake();
            return;
        }
        catch (Exception e_) {
            this.logError(e_);
        }
    }

    public boolean isFiltered(KeyEvent e) {
        KeyFilter keyFilter = this.filter;
        int n = guardLevel;
        if (n == 0) {
            if (keyFilter == null) {
                return false;
            }
            keyFilter = this.filter;
        }
        boolean bl = keyFilter.test(e);
        if (n == 0) {
            boolean bl2 = bl;
            bl = bl2;
        }
        return bl;
    }

    public void dispatchDirective(Directive directive) {
        try {
            OutputMessage m = new OutputMessage();
            Connection connection = this.getSession();
            int n = guardLevel;
            if (n == 0) {
                if (connection == null) {
                    return;
                }
                directive.transmit(m, new MessageContext(this.getSession()));
                connection = this.getSession();
            }
            connection.send(m);
            this.repeater.wake();
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        AWTEvent aWTEvent = event;
        int n = guardLevel;
        if (n == 0) {
            if (!(aWTEvent instanceof KeyEvent)) return;
            aWTEvent = event;
        }
        KeyEvent e = (KeyEvent)event;
        boolean bl = e.getID() == KeyEvent.KEY_PRESSED;
        if (n == 0) {
            boolean bl2 = bl;
            bl = bl2;
            if (bl) {
                this.keyPressed(e);
                if (n == 0) return;
            }
            bl = e.getID() == KeyEvent.KEY_RELEASED;
        }
        if (bl) {
            this.keyReleased(e);
        }
    }

    public void register(HotKeyBinding hotKeyBinding) {
        this.bindings.put(hotKeyBinding.getHotKey(), hotKeyBinding);
    }

    public void unregister(HotKeyBinding hotKeyBinding) {
        this.bindings.remove(hotKeyBinding.getHotKey());
    }

    private void logError(Exception e) {
        System.err.println(e.getMessage());
        e.printStackTrace();
    }

    public void dispose() {
        int n = guardLevel;
        KeyEventHandler.instance = null;
        if (n == 0) {
            if (this.repeater != null) {
                this.repeater.stop();
            }
            this.repeater = null;
        }
        if (n == 0) {
            if (this.heldKeys != null) {
                this.heldKeys.clear();
            }
            this.heldKeys = null;
        }
        if (n == 0) {
            if (this.bindings != null) {
                this.bindings.clear();
            }
            this.bindings = null;
        }
        this.filter = null;
    }
}
