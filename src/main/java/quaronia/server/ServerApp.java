package quaronia.server;

import quaronia.cache.CacheModule;
import quaronia.environment.Chart;
import quaronia.game.GameServices;
import quaronia.misc.TextConstantsExtra;
import quaronia.server.connection.ConnectionEntity;
import quaronia.server.connection.ConnectionRegistry;
import quaronia.server.init.ChartStoreService;
import quaronia.server.init.ScenarioService;
import quaronia.util.log.Logger;
import quaronia.util.ping.PingHandler;
import quaronia.vehicle.VehicleService;
import renlavia.service.ServiceException;
import renlavia.service.ServiceGroup;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import renlavia.sysevent.SystemEventService;
import renlavia.work.WorkQueue;
import obrolia.message.ConnectionHandler;
import obrolia.net.SocketServer;
import obrolia.resource.ResourceBase;

/**
 * Root services for the server applications.  This base application provides
 * networking and enough services to host a functional game environment. 
 * Specialized applications may derive from this class to add additional
 * services.
 */
public class ServerApp
    extends ServiceGroup
    implements TextConstantsExtra
{
    public static final String EMPTY = "";


    /**
     * Constructs the application with default settings.
     */
    public ServerApp()
    {
        this(null);
    }
    /**
     * Constructs the application with the specified chart.
     *
     * @param chart
     *      The chart to load.  May be null.
     */
    public ServerApp(Chart chart)
    {
        super();

        setName(decode(""));

        // Load and cache the master configuration object.
        ServerConfig.getInstance();

        // Define the service registration order
        addService(new ServerCore());
        addService(new ChartStoreService(chart));
        addService(new ScenarioService());
        addService(new GameServices());
        addService(new ConnectionRegistry());
        addService(new ConnectionEntity());
        addService(new VehicleService());
        addService(new CacheModule());
        addService(createNetwork());
        addService(new SystemEventService());
        addService(new WorkQueue());

        // Toggle resource tracking for the release build
    	if (ServerCore.RELEASE)
    		ResourceBase.enabled = !ResourceBase.enabled;
    }

    /**
     * Create and return the network service.
     *
     * @return
     *      A network server.
     */
    private SocketServer createNetwork()
    {
        // Create the network server using the configured port number
        SocketServer network =
            new SocketServer(ServerConfig.getInstance().getPort());

        // Register low-level handlers
        network.addHandler(new PingHandler());

        // Register the connection handler
        MessageHandlerRegistrar registrar = new MessageHandlerRegistrar();
        ConnectionHandler handler =
            new ConnectionHandler(ServerCore.getMessageRouter(), registrar);
        handler.setOpen(false);
        network.addHandler(handler);

        return network;
    }

    /**
     * Returns the current application instance.
     *
     * @return
     *      The current application instance.  It will be null if there
     *      is no such instance.
     */
    public static ServerApp getInstance()
    {
        ServerApp app = null;

        try {
            app = (ServerApp) GlobalRegistry.getInstance().get(decode(""));
        } catch (StoreException ex) {
            Logger.logMessage(decode(""));
        }

        return app;
    }

    /**
     * @see ServiceGroup#startServices().
     */
    public void startServices()
        throws ServiceException
    {
        // Register this application in the application registry
        // This allows external services running outside this object tree
        // to easily find the root application object
        try {
            GlobalRegistry.getInstance().register(decode(""), this);
        } catch (StoreException ex) {
            Logger.logWithCategory(decode(""), decode(""));
            Logger.logWithCategory(decode(""), ex.getMessage());
        }

        super.startServices();
    }

    /**
     * @see ServiceGroup#stopServices().
     */
    public void stopServices()
        throws ServiceException
    {
        // Unregister this application from the application registry
        GlobalRegistry.getInstance().unregister(decode(""));

        super.stopServices();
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
                            key = 26;
                            break;

                        case 1:
                            key = 72;
                            break;

                        case 2:
                            key = 127;
                            break;

                        case 3:
                            key = 72;
                            break;

                        default:
                            key = 9;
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
