/*
 * Builds a Scenario from the registered Chart and runs it through Clock when the service starts.
 * If the registry lookup fails, a new empty Chart is used instead. super.start() is called only if
 * Clock.run returns normally, and a failed run is logged, not rethrown. A nonzero static guard,
 * read once on entry, flips ResourceBase.enabled at the end of every start.
 */
package quaronia.server.init;

import quaronia.environment.Chart;
import quaronia.environment.Clock;
import quaronia.environment.Scenario;
import quaronia.environment.ScenarioBuilder2;
import quaronia.util.DefaultLogger;
import quaronia.util.log.Logger;

import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import obrolia.resource.ResourceBase;

public class ScenarioService extends AbstractService {
    public static final String storeKey = "";
    /**
     * A public mutable static that defaults to 0. ChartStoreService.start also reads it to decide
     * whether to load a chart.
     */
    public static int guard;

    public String getKey() {
        return decodeString("");
    }

    public void start() throws ServiceException {
        // Saved on entry, so changes to guard during the run do not affect the toggle at the end.
        int callerId = guard;
        GlobalRegistry r = GlobalRegistry.getInstance();
        Chart chart = null;
        try {
            chart = (Chart) r.get(decodeString(""));
        } catch (StoreException ex) {
            Logger.logMessage(decodeString(""));
            // Falls back to an empty Chart when the registry lookup fails, so building always goes
            // ahead.
            chart = new Chart();
        }
        ScenarioBuilder2 builder = new ScenarioBuilder2();
        Logger.logWithCategory(decodeString(""), decodeString(""));
        // Sits outside the try block, so an exception from the builder leaves start.
        Scenario s = builder.build(chart, new DefaultLogger());
        try {
            // Clock.run blocks start until it returns, and only a normal return lets the service
            // be marked started.
            Clock.run(s);
            super.start();
        } catch (Exception ex2) {
            Logger.logMessage(decodeString(""));
            Logger.logThrowable(ex2);
        }
        // Runs whether the scenario succeeded or failed, and inverts the shared flag on each start
        // while guard was nonzero.
        if (callerId != 0) {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
    }

    public void stop() throws ServiceException {
        super.stop();
    }

    // XOR-decodes an obfuscated string literal with a five-character key.
    private static String decodeString(String str) {
        // The same position-keyed XOR as in ChartStoreService, but here indexes 2 and 3 share one
        // constant.
        char[] chars = str.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            int c = chars[i];
            switch (i % 5) {
                case 1:
                    chars[i] = (char) (c ^ 'M');
                    break;
                case 2:
                case 3:
                    chars[i] = (char) (c ^ 17);
                    break;
                case 4:
                    chars[i] = (char) (c ^ 43);
                    break;
                default:
                    chars[i] = (char) (c ^ '(');
                    break;
            }
            i++;
        }
        return new String(chars);
    }
}
