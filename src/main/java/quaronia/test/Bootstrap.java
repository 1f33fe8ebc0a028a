/*
 * Two static setup routines for tests. Both initialise logging and the GlobalRegistry. The client
 * one also installs a DirectoryResourceManager, and the server one starts a ServiceGroup that
 * holds a WorkQueue.
 */
package quaronia.test;

import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;
import renlavia.service.ServiceGroup;
import renlavia.work.WorkQueue;

import obrolia.resource.DirectoryResourceManager;
import obrolia.resource.ResourceManager;

public class Bootstrap {
    public static void startClient() throws Throwable {
        Logger.initialize();
        GlobalRegistry.initialize();
        ResourceManager.setInstance(new DirectoryResourceManager());
    }

    public static void startServer() throws Throwable {
        Logger.startup();
        GlobalRegistry.initialize();
        ServiceGroup sg = new ServiceGroup();
        sg.addService(new WorkQueue());
        // Starts the services added above; with only a WorkQueue added, that is the one service
        // this group runs.
        sg.startServices();
    }
}
