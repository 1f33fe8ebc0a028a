package quaronia.server;

import java.io.ByteArrayOutputStream;

import quaronia.jabber.JabberClient;
import quaronia.jabber.PublicIpLookup;
import quaronia.jabber.TextExtension;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ServerSettings2;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import org.jabber.jabberbeans.Extension.Extension;
import org.jabber.jabberbeans.Packet;
import org.jabber.jabberbeans.PresenceBuilder;
import org.jabber.jabberbeans.util.JID;

/**
 * An XMPP presence provider.
 */
public class PresenceService
    extends AbstractService
    implements Runnable
{
    // Interval between announcements in ms.
    public static final long POLL_INTERVAL_MS = 1L * 60L * 1000L;

    public static final String PRESENCE_KEY       = "";
    public static final String PRESENCE_NAME      = "";
    public static final String PRESENCE_ADDRESS   = "";
    public static final String PRESENCE_TYPE      = "";
    public static final String PRESENCE_STATUS    = "";

    // Whether the broadcast thread should keep running.
    private boolean running;

    /**
     * Constructor.
     */
    public PresenceService()
    {
        running = false;
    }

    /**
     * Returns true if this service is registered in the registry.
     *
     * @return True if registered.
     */
    public static boolean isRegistered()
    {
        return GlobalRegistry.getInstance().contains(decode(""));
    }

    /**
     * Returns the registered instance.  Returns null if no instance
     * is registered.
     *
     * @return A service instance.
     */
    public static PresenceService getInstance()
    {
        GlobalRegistry registry = GlobalRegistry.getInstance();
        PresenceService instance = null;

        try {
            instance = (PresenceService) registry.get(decode(""));
        } catch (StoreException ex) {
            Logger.logMessage(decode(""));
            Logger.logMessage(ex.getMessage());
        }

        return instance;
    }

    /**
     * @see AbstractService#getKey.
     */
    public String getKey()
    {
        return decode(""); 
    }

    /**
     * @see AbstractService#start().
     */
    public void start()
        throws ServiceException
    {
        // Publish the service only if it is on
        if (ServerConfig.getInstance().isPresenceEnabled() == false)
            return;

        // Try to login to the service
        try {
            String address = PublicIpLookup.getPublicAddress();

            if (ServerCore.RELEASE == false) {
                if (address == null)
                    return;

                address = decode("");
            }

            JabberClient.login(address, decode(""));
        } catch (Exception ex) {
            Logger.logWithCategory(decode(""), decode(""));
        }

        // Start the service
        running = true;
        new Thread(this, decode("")).start();

        super.start();
    }

    /**
     * @see AbstractService#stop().
     */
    public void stop()
        throws ServiceException
    {
        running = false;

        super.stop();

        wakeUp();
    }

    /**
     * Triggers a thread wakeup.
     */
    public synchronized void wakeUp()
    {
        notifyAll();
    }
    
    /**
     * @see Runnable#run().
     */
    public void run()
    {
        try {
            // Broadcast a presence at the polling interval
            while (running) {
                try {
                    sendPresence();

                    if (ServerCore.RELEASE)
                        return;
                } catch (Throwable ex) {
                    Logger.logWithCategory(decode(""), decode(""));
                    ex.printStackTrace();
                }

                // Sleep until the next interval or a wakeup
                synchronized (this) {
                    notifyAll();
                    wait(POLL_INTERVAL_MS);
                }
            }
        } catch (InterruptedException ex) {
            Logger.logWithCategory(decode(""), decode(""));
            Logger.logMessageWithThrowable(decode(""), ex);
        }
    }

    /**
     * Sends the presence.
     */
    private void sendPresence()
        throws Exception
    {
        Logger.logWithCategory(decode(""), decode(""));

        // Set the status
        String status = decode("");
        JabberClient.setPresence(status);

        // Build a new presence packet
        Packet packet = buildPresence(status).build();

        // Send the packet
        JabberClient.send(packet);
    }

    /**
     * Builds an outgoing presence packet for a specified status.
     *
     * @param status
     *            A status.
     * @return The new presence packet builder.
     */
    private PresenceBuilder buildPresence(String status)
        throws Exception
    {
        PresenceBuilder builder = new PresenceBuilder();
        builder.setStateShow(status);
        builder.setToAddress(JID.fromString(decode("")));
        builder.addExtension(buildExtension());

        return builder;
    }

    /**
     * Builds an extension for the presence broadcast.  The extension
     * contains the current status information in text format (XML).
     *
     * @return An extension.  
     */
    private Extension buildExtension()
        throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(decode(""));
        buffer.append(buildStatusXml());
        buffer.append(decode(""));
        
        return new TextExtension(buffer.toString());
    }
    
    /**
     * Builds the status xml document for the presence.
     * 
     * @return
     *     The XML document text without its first line.
     */
    private String buildStatusXml()
        throws Exception
    {
        EntryListRoot root = new EntryListRoot();
        ServerSettings2 entry = ServerCore.getInstance().getServerEntry();
        root.getItems().add(entry);
        root.validate();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        root.marshal(stream);

        String docString = stream.toString();
        docString = docString.substring(1 + docString.indexOf("\n"));

        return docString;
    }
    
    /*
    * XOR-decodes a string literal with a five-character rolling key.
    */
    private static String decode(String text)
    {
        char chars[] = text.toCharArray();
        int length = chars.length;
        int index = 0;

        for (boolean first = (length == 1);; first = false) {
            if (first || index < length) {
                char target[] = chars;
                int position = index;
                do {
                    char ch = target[position];
                    int key;
                    switch(index % 5) {
                        case 0:
                            key = 11;
                            break;

                        case 1:
                            key = 85;
                            break;

                        case 2:
                            key = 107;
                            break;

                        case 3:
                            key = 102;
                            break;

                        default:
                            key = 83;
                            break;
                    }
                    target[position] = (char)(ch ^ key);
                    position = index++;
                } while(length == 0);
                continue;
            }
            break;
        }

        return new String(chars);
    }
}
