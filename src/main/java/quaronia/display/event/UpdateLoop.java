package quaronia.display.event;

import obrolia.message.Connection;

public class UpdateLoop
implements Runnable {
    private boolean running;
    private final KeyEventHandler owner;

    public UpdateLoop(KeyEventHandler owner) {
        this.owner = owner;
        this.running = true;
        Thread thread = new Thread(this, UpdateLoop.scramble(""));
        thread.setPriority(9);
        thread.start();
    }

    @Override
    public void run() {
        int n = KeyEventHandler.guardLevel;
        try {
            while (this.running) {
                synchronized (this) {
                    this.wait();
                }
                if (n != 0) return;
                if (!this.running) continue;
                Connection connection = this.owner.getSession();
                connection.flush();
                if (n == 0) continue;
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        System.err.println(UpdateLoop.scramble(""));
    }

    public synchronized void wake() {
        this.notifyAll();
    }

    public void stop() {
        this.running = false;
    }

    // Decodes a string stored XOR-ed with a repeating five-value key.
    private static String scramble(String s) {
        char[] arr = s.toCharArray();
        int n = arr.length;
        int i = 0;
        boolean bl2 = n != 1;
        while (true) {
            if (bl2) {
                if (i >= n) return new String(arr);
                bl2 = false;
                continue;
            }
            char[] arrc = arr;
            int n2 = i;
            while (true) {
                char c = arrc[n2];
                int c2;
                switch (i % 5) {
                    case 0:
                        c2 = 121;
                        break;
                    case 1:
                        c2 = 100;
                        break;
                    case 2:
                        c2 = 25;
                        break;
                    case 3:
                        c2 = 86;
                        break;
                    default:
                        c2 = 1;
                        break;
                }
                arrc[n2] = (char)(c ^ c2);
                i++;
                if (n != 0) {
                    bl2 = true;
                    break;
                }
                arrc = arr;
                n2 = n;
            }
        }
    }
}
