package quaronia.client;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quaronia.jabber.JabberClient;
import quaronia.jabber.TextExtension;
import quaronia.server.config.ItemListRoot;
import quaronia.server.config.ServerSettings;
import quaronia.util.log.Logger;
import org.jabber.jabberbeans.Extension.Extension;
import org.jabber.jabberbeans.Message;
import org.jabber.jabberbeans.MessageBuilder;
import org.jabber.jabberbeans.Packet;
import org.jabber.jabberbeans.PresenceBuilder;
import org.jabber.jabberbeans.util.JID;

/**
 * Jabber message sender.
 */
public class JabberSender implements Runnable {

    public static final String OPEN_TAG = "";

    public static final String CLOSE_TAG = "";

    public static final String ATTR_NAME = "";

    public static final String CLOSE_EXT = "";

    /** The instance. */
    private static JabberSender instance = null;

    /** The queue. */
    private List queue;

    /** Whether the worker thread keeps running. */
    private boolean running = false;

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static JabberSender getInstance() {
        JabberSender t = instance;
        if (!GameClient.debugFlag) {
            if (t == null) {
                instance = new JabberSender();
            }
            t = instance;
        }
        return t;
    }

    /**
     * Instantiates a new jabber sender.
     */
    private JabberSender() {
        queue = new ArrayList();
        Thread t = new Thread(this, decode(""));
        t.setPriority(Thread.NORM_PRIORITY + 2);
        running = true;
        t.start();
        try {
            synchronized (this) {
                this.wait(2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queue presence.
     */
    public static void queuePresence() {
        getInstance().enqueue(new PresenceTask());
    }

    /**
     * Queue body message.
     *
     * @param toJid the to jid
     * @param body the body
     */
    public static void queueBodyMessage(String toJid, String body) {
        getInstance().enqueue(new BodyMessageTask(toJid, body));
    }

    /**
     * Queue extension message.
     *
     * @param toJid the to jid
     */
    public static void queueExtensionMessage(String toJid) {
        getInstance().enqueue(new ExtensionTask(toJid));
    }

    /**
     * Queue to jid.
     *
     * @param toJid the to jid
     * @param data the data
     */
    public static void queueToJid(String toJid, String data) {
        getInstance().enqueue(new JidMessageTask(toJid, data));
    }

    /**
     * Notify all.
     */
    public synchronized void wakeUp() {
        notifyAll();
    }

    /**
     * Run.
     *
     * @see java.lang.Runnable#run()
     */
    public void run() {
        boolean debug = GameClient.debugFlag;
        while (running) {
            try {
                synchronized (this) {
                    notifyAll();
                    if (queue.isEmpty()) {
                        wait();
                    }
                }
                if (!debug) {
                    if (!running) {
                        continue;
                    }
                }
                flushQueue();
                continue;
            } catch (Exception e) {
                Logger.logWithCategory(decode(""), decode(""));
                e.printStackTrace();
                if (!debug) {
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Send the presence.
     *
     * @throws Exception the exception
     */
    private void sendPresenceNow() throws Exception {
        String state = null;
        if (GameClient.getInstance().isConnectedMode()) {
            state = decode("");
            if (GameClient.debugFlag) {
                state = decode("");
            }
        } else {
            state = decode("");
        }
        JabberClient.setPresence(state);
        PresenceBuilder pb = buildPresence(state);
        Packet p = pb.build();

        JabberClient.send(p);
    }

    /**
     * Send body message now.
     *
     * @param toJid the to jid
     * @param body the body
     *
     * @throws Exception the exception
     */
    private void sendBodyMessage(String toJid, String body) throws Exception {
        Message message = buildBodyMessage(toJid, body);

        JabberClient.sendStatic(message);
    }

    /**
     * Send extension message now.
     *
     * @param toJid the to jid
     *
     * @throws Exception the exception
     */
    private void sendExtensionMessage(String toJid) throws Exception {
        Message message = buildExtensionMessage(toJid);

        JabberClient.sendStatic(message);
    }

    /**
     * Send to jid now.
     *
     * @param toJid the to jid
     * @param messageBody the message body
     *
     * @throws Exception the exception
     */
    private void sendToJid(String toJid, String messageBody) throws Exception {
        MessageBuilder messageBuilder = new MessageBuilder();

        JID jid = JID.fromString(toJid);

        messageBuilder.setToAddress(jid);
        messageBuilder.addExtension(buildExtension(messageBody));

        Message message = (Message) messageBuilder.build();

        JabberClient.sendStatic(message);
    }

    /**
     * Builds the extension.
     *
     * @param messageBody the message body
     *
     * @return the extension
     *
     * @throws Exception the exception
     */
    private Extension buildExtension(String messageBody) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(messageBody);
        sb.append(decode(""));
        return new TextExtension(sb.toString());
    }

    /**
     * Builds the message.
     *
     * @param toJid the to jid
     *
     * @return the message
     *
     * @throws Exception the exception
     */
    private Message buildMessageTo(String toJid) throws Exception {
        MessageBuilder messageBuilder = new MessageBuilder();

        JID jid = JID.fromString(toJid);

        messageBuilder.setToAddress(jid);
        return (Message) messageBuilder.build();
    }

    /**
     * Builds the status extension.
     *
     * @return the extension
     *
     * @throws Exception the exception
     */
    private Extension buildStatusExtension() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(serializeConfig());
        sb.append(decode(""));
        return new TextExtension(sb.toString());
    }

    /**
     * Builds the extension message.
     *
     * @param toJid the to jid
     *
     * @return the message
     *
     * @throws Exception the exception
     */
    private Message buildExtensionMessage(String toJid) throws Exception {
        MessageBuilder messageBuilder = new MessageBuilder();

        JID jid = JID.fromString(toJid);
        messageBuilder.setToAddress(jid);

        messageBuilder.addExtension(buildStatusExtension());
        return (Message) messageBuilder.build();
    }

    /**
     * Builds the body message.
     *
     * @param toJid the to jid
     * @param body the body
     *
     * @return the message
     *
     * @throws Exception the exception
     */
    private Message buildBodyMessage(String toJid, String body) throws Exception {
        MessageBuilder messageBuilder = new MessageBuilder();

        JID jid = JID.fromString(toJid);

        messageBuilder.setToAddress(jid);
        messageBuilder.setBody(body);
        return (Message) messageBuilder.build();
    }

    /**
     * Builds the presence.
     *
     * @param state the state
     *
     * @return the presence builder
     *
     * @throws Exception the exception
     */
    private PresenceBuilder buildPresence(String state) throws Exception {
        PresenceBuilder pb = new PresenceBuilder();

        pb.setStateShow(state);
        pb.setToAddress(JID.fromString(decode("")));
        pb.addExtension(buildPresenceExtension());

        return pb;
    }

    /**
     * Builds the presence extension.
     *
     * @return the extension
     *
     * @throws Exception the exception
     */
    private Extension buildPresenceExtension() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(decode(""));
        sb.append(serializeConfig());
        sb.append(decode(""));
        return new TextExtension(sb.toString());
    }

    /**
     * Serialize config, dropping the first line of the marshalled output.
     *
     * @return the string
     *
     * @throws Exception the exception
     */
    private String serializeConfig() throws Exception {
        ItemListRoot root = new ItemListRoot();
        ServerSettings config = GameClient.getInstance().getCurrentConfig();
        List items = root.getItems();
        items.add(config);
        root.validate();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        root.marshal(baos);
        String s = baos.toString();
        s = s.substring(1 + s.indexOf("\n"));
        return s;
    }

    /**
     * Flush queue.
     * Executes all pending tasks.
     */
    private synchronized void flushQueue() {
        boolean debug = GameClient.debugFlag;
        List theQueue = queue;
        if (!debug) {
            if (theQueue.size() == 0) {
                return;
            }
            theQueue = queue;
        }
        for (Iterator iter = theQueue.iterator(); iter.hasNext();) {
            ((Runnable) iter.next()).run();
            if (debug) {
                return;
            }
            if (!debug) {

            } else {
                break;
            }
        }
        queue.clear();
    }

    /**
     * Enqueue.
     *
     * @param task the task
     */
    public synchronized void enqueue(Runnable task) {
        queue.add(task);
        notifyAll();
    }

    /**
     * Stop.
     */
    public void stop() {
        running = false;
        queuePresence();
    }

    /**
     * Access send presence now.
     *
     * @param instance the instance
     *
     * @throws Exception the exception
     */
    static void sendPresence(JabberSender instance) throws Exception {
        instance.sendPresenceNow();
    }

    /**
     * Access send to jid now.
     *
     * @param instance the instance
     * @param jid the jid
     * @param message the message
     *
     * @throws Exception the exception
     */
    static void sendToJidNow(JabberSender instance, String jid, String message) throws Exception {
        instance.sendToJid(jid, message);
    }

    /**
     * Access send extension message now.
     *
     * @param instance the instance
     * @param jid the jid
     *
     * @throws Exception the exception
     */
    static void sendExtensionMessageNow(JabberSender instance, String jid) throws Exception {
        instance.sendExtensionMessage(jid);
    }

    /**
     * Access send body message now.
     *
     * @param instance the instance
     * @param jid the jid
     * @param message the message
     *
     * @throws Exception the exception
     */
    static void sendBodyMessageNow(JabberSender instance, String jid, String message) throws Exception {
        instance.sendBodyMessage(jid, message);
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     *
     * @param input the encoded string.
     * @return the decoded string.
     */
    private static String decode(String input) {
        char[] stringArr = input.toCharArray();
        int pos = 0;
        while (pos < stringArr.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 23;
                    break;
            }
            stringArr[pos] = (char) (stringArr[pos] ^ key);
            ++pos;
        }
        return new String(stringArr);
    }
}
