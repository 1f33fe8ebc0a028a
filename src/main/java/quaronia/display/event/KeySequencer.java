package quaronia.display.event;

import quaronia.plugin.HotKey;

import java.util.ArrayList;
import java.util.List;

import obrolia.resource.ResourceBase;

public class KeySequencer
implements Runnable {
    public List steps;
    public boolean running;
    private final KeyEventHandler handler;

    public KeySequencer(KeyEventHandler owner) {
        int n = KeyEventHandler.guardLevel;
        this.handler = owner;
        this.steps = new ArrayList();
        KeySequencer keySequencer = KeyEventHandler.sequencer;
        if (n == 0) {
            if (keySequencer != null) {
                KeyEventHandler.sequencer.running = false;
            }
            KeyEventHandler.sequencer = this;
            this.running = true;
            this.steps.add(new TimedKey(owner, new HotKey(37), 250L));
            this.steps.add(new TimedKey(owner, new HotKey(38), 1000L));
            this.steps.add(new TimedKey(owner, new HotKey(70), 10L));
            this.steps.add(new TimedKey(owner, new HotKey(68), 30L));
            this.steps.add(new TimedKey(owner, new HotKey(39), 20L));
            this.steps.add(new TimedKey(owner, new HotKey(38), 250L));
            this.steps.add(new TimedKey(owner, new HotKey(37), 20L));
            this.steps.add(new TimedKey(owner, new HotKey(68), 30L));
            this.steps.add(new TimedKey(owner, new HotKey(70), 10L));
            this.steps.add(new TimedKey(owner, new HotKey(70), 10L));
            this.steps.add(new TimedKey(owner, new HotKey(70), 10L));
            this.steps.add(new TimedKey(owner, new HotKey(70), 10L));
            this.steps.add(new TimedKey(owner, new HotKey(68), 30L));
            keySequencer = this;
        }
        keySequencer.steps.add(new TimedKey(owner, new HotKey(68), 30L));
        Thread thread = new Thread(this);
        thread.setPriority(10);
        thread.start();
        if (n != 0) {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
    }

    @Override
    public void run() {
        int n = KeyEventHandler.guardLevel;
        try {
            while (this.running) {
                for (TimedKey tk : (List<TimedKey>) this.steps) {
                    tk.key.flagPress();
                    this.handler.dispatchKey(tk.key);
                    Thread.sleep(tk.delay);
                    tk.key.flagRelease();
                    this.handler.dispatchKey(tk.key);
                    Thread.sleep(10L);
                    if (n != 0) return;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
