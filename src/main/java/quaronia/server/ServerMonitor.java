package quaronia.server;

import quaronia.server.control.ShutdownCommand;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * A service which monitors the server and can force it to halt or shut
 * down.
 */
public class ServerMonitor
    extends AbstractService
{
    // An empty text field
    public static final String EMPTY_TEXT = "";

    // One second in terms of miliseconds
    public static final long ONE_SECOND = 1000;

    // One minute in terms of miliseconds
    public static final long ONE_MINUTE = ONE_SECOND * 60;

    // One hour in terms of miliseconds
    public static final long ONE_HOUR = ONE_MINUTE * 60;

    // Two hours in terms of miliseconds
    public static final long TWO_HOURS = ONE_HOUR * 2;

    // One minute interval in miliseconds
    public static final long ONE_MINUTE_SHUTDOWN = ONE_MINUTE;

    // Fifty miliseconds
    public static final long FIFTY_MILLIS = 50L;

    // Twenty minutes in seconds
    public static final long TWENTY_MINUTES = 20L * 60L;

    // Ten minutes in seconds
    public static final long TEN_MINUTES = 10L * 60L;

    private UptimeMonitor heartbeat;


    /**
     * @see AbstractService#getKey().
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
        super.start();

        heartbeat = new UptimeMonitor(this);
    }

    /**
     * @see AbstractService#stop().
     */
    public void stop()
        throws ServiceException
    {
        heartbeat.stop();

        super.stop();
    }

    /**
     * Handle the case when the server seems to hang.  The default action
     * is to halt the server.  Do the action in a worker thread in case it 
     * blocks.
     */
    public static void haltOnHang()
    {
    	try {
        	// Create a worker to force a shutdown
    		new WorkerThread();

    		// Wait a specified amount of time for the worker to halt the server
            Thread.sleep(5L * ONE_MINUTE);
        } catch(Throwable ex) {
            Logger.logThrowable(ex);
        } finally {
        	// Force a halt if it failed
        	Runtime.getRuntime().halt(1);
        }
    }

    /**
     * Logs a status message and issues a shutdown command carrying it.
     */
    public static void reportStatus() 
    {
        try {
            String message = decode("");

            Logger.logMessage(decode(""));
            Logger.logMessage(decode(""));
            Logger.logMessage(message);
            Logger.logMessage(decode(""));
            Logger.logMessage(decode(""));

            // Send a shutdown command
            ShutdownCommand command = new ShutdownCommand();
            Map param = new HashMap();
            param.put(decode(""), message);
            command.execute(param);
        } catch(Throwable ex) {
            Logger.logThrowable(ex);
        }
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
                            key = 4;
                            break;

                        case 1:
                            key = 46;
                            break;

                        case 2:
                            key = 10;
                            break;

                        case 3:
                            key = 76;
                            break;

                        default:
                            key = 38;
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
