/*
 * Keeps transmitters in three lists by priority and, on each transmitAll, has them write into one
 * reused OutputMessage. The message is then sent and the connection updated. A fresh
 * MessageContext bound to this dispatcher is built per call, so transmitters can read the batch
 * limit and the current priority through its status.
 */
package obrolia.message;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher2 {

    public static final int PRIORITY_HIGH = 3;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_LOW = 1;
    /**
     * Size threshold, compared against sender.size(), above which low-priority output is normally
     * held back.
     */
    public static final int MAX_BATCH_SIZE = 64;
    /**
     * Every this-many calls to transmitAll, low-priority transmitters run even when the batch is
     * full.
     */
    public static final int FLUSH_INTERVAL = 10;
    private Connection connection;
    private List highPriorityTransmitters;
    private List mediumPriorityTransmitters;
    private List lowPriorityTransmitters;
    private OutputMessage sender;
    /**
     * Counts calls to transmitAll and drives the FLUSH_INTERVAL cycle.
     */
    private int sendCount;
    private Object data;

    public MessageDispatcher2(Connection connection) {
        this.connection = connection;
        this.highPriorityTransmitters = new ArrayList();
        this.mediumPriorityTransmitters = new ArrayList();
        this.lowPriorityTransmitters = new ArrayList();
        this.sender = new OutputMessage(connection);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }

    public int getBatchLimit() {
        return MAX_BATCH_SIZE;
    }

    public void addTransmitter(Transmitter transmitter) {
        addTransmitterWithPriority(transmitter, PRIORITY_HIGH);
    }

    /**
     * Any value other than LOW or MEDIUM, for example 0 or 7, lands in the high list.
     */
    public void addTransmitterWithPriority(Transmitter transmitter, int priority) {
        if (priority == PRIORITY_LOW) this.lowPriorityTransmitters.add(transmitter);
        else if (priority == PRIORITY_MEDIUM) this.mediumPriorityTransmitters.add(transmitter);
        else this.highPriorityTransmitters.add(transmitter);
    }

    public boolean isReady() {
        return connection.isReady();
    }

    public void flush()
        throws Exception {
        connection.flush();
    }

    public void transmitAll()
        throws Exception {
        // Counted before the ready check, so a call that throws still advances the flush cycle.
        this.sendCount++;

        if (!connection.isReady()) {
            throw new Exception(decode(""));
        }

        // The single sender is reused, so it is reset before each batch is built.
        sender.reset();
        MessageContext context = new MessageContext(connection, this);

        context.setStatus(PRIORITY_HIGH);
        // Lists are walked last to first, so within a level the most recently added transmitter
        // writes first.
        for (int i = highPriorityTransmitters.size() - 1; i >= 0; i--) {
            ((Transmitter) highPriorityTransmitters.get(i)).transmit(sender, context);
        }

        context.setStatus(PRIORITY_MEDIUM);
        for (int i = mediumPriorityTransmitters.size() - 1; i >= 0; i--) {
            ((Transmitter) mediumPriorityTransmitters.get(i)).transmit(sender, context);
        }

        // low priority goes out while the batch is below its limit, and on every FLUSH_INTERVAL-th send regardless
        if (sender.size() < getBatchLimit() || (sendCount % FLUSH_INTERVAL == 0)) {
            // Example: if high and medium leave size 70, which is over 64, low runs only when
            // sendCount is 10, 20, 30 and so on.
            context.setStatus(PRIORITY_LOW);
            for (int i = lowPriorityTransmitters.size() - 1; i >= 0; i--) {
                ((Transmitter) lowPriorityTransmitters.get(i)).transmit(sender, context);
            }
        }
        // The batch is sent first and the connection updated afterwards.
        connection.send(sender);
        connection.update();
    }

    public void clear() {
        connection.clear();
    }

    public void log(String msg) {
        connection.log(msg);
    }

    // strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // Same five-step XOR cycle as the other decoders, with its own key values.
            switch (i % 5) {
                case 0: key = 112; break;
                case 1: key = 98; break;
                case 2: key = 40; break;
                case 3: key = 29; break;
                default: key = 99; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
