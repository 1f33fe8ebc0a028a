/*
 * Provides the Chart that other server services use, by putting it in the GlobalRegistry when the
 * service starts and taking it out when the service stops. The Chart is one passed to the
 * constructor. Without one, start reads it from the file named in ServerConfig, or makes a new
 * empty Chart when no name is configured or the read fails. If registration fails, start logs it
 * and returns without calling super.start(). ScenarioService in this package later reads a Chart
 * from the registry and reads the static ScenarioService.guard that start also consults.
 */
package quaronia.server.init;

import quaronia.environment.Chart;
import quaronia.server.ServerConfig;
import quaronia.util.log.Logger;

import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.io.File;

import obrolia.resource.DirectoryResourceManager;

public class ChartStoreService extends AbstractService {
    public static final String storeKey = "";
    public static final String serviceName = "";
    /**
     * Stays null until start when the no-argument constructor is used, and null is what makes
     * start look for a chart.
     */
    private Chart chart;

    public ChartStoreService() {
        this(null);
    }

    public ChartStoreService(Chart chartToUse) {
        this.chart = chartToUse;
    }

    public String getKey() {
        return decodeString("");
    }

    public void start() throws ServiceException {
        GlobalRegistry r = GlobalRegistry.getInstance();
        ServerConfig config = ServerConfig.load();
        // A chart passed to the constructor is registered as it is, and neither the config name
        // nor the file is used.
        if (this.chart == null) {
            boolean load = true;
            if (config.getName() == null) {
                this.chart = new Chart();
                // With no configured name the new empty Chart is kept, and loading is skipped
                // while ScenarioService.guard is zero.
                load = ScenarioService.guard != 0;
            }
            if (load) {
                try {
                    // Whatever readFileRaw returns is cast to Chart, so a failed read and an
                    // object of another type both go to the catch block.
                    this.chart = (Chart) DirectoryResourceManager.getCurrent().readFileRaw(new File(config.getName()));
                } catch (Exception ex) {
                    Logger.logMessage(decodeString(""));
                    Logger.logMessage(new StringBuffer().append(decodeString("")).append(config.getName()).toString());
                    // A failed load is logged together with the configured file name, and the
                    // service then carries on with an empty Chart instead of failing.
                    this.chart = new Chart();
                }
            }
        }
        try {
            // A StoreException here returns before super.start(), so a failed registration leaves
            // the service unstarted.
            r.register(decodeString(""), this.chart);
        } catch (StoreException ex2) {
            Logger.logMessage(decodeString(""));
            return;
        }
        super.start();
    }

    public void stop() throws ServiceException {
        // The parent stop runs first, and the chart is unregistered only if that call does not
        // throw.
        super.stop();
        GlobalRegistry.getInstance().unregister(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal with a five-character key.
    private static String decodeString(String str) {
        // Each char is XORed with one of five constants picked by its index mod 5, so index 7 uses
        // the case-2 constant. The length is kept, and applying the method twice returns the
        // input.
        char[] chars = str.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            int c = chars[i];
            switch (i % 5) {
                case 1:
                    chars[i] = (char) (c ^ 28);
                    break;
                case 2:
                    chars[i] = (char) (c ^ '{');
                    break;
                case 3:
                    chars[i] = (char) (c ^ 27);
                    break;
                case 4:
                    chars[i] = (char) (c ^ '.');
                    break;
                default:
                    chars[i] = (char) (c ^ 'a');
                    break;
            }
            i++;
        }
        return new String(chars);
    }
}
