/*
 * JUnit test case whose static helpers set up logging, the global registry and a directory-based
 * resource manager, then start a service group holding one work queue.
 */
package renlavia.test;

import renlavia.service.ServiceGroup;
import renlavia.store.GlobalRegistry;
import renlavia.work.WorkQueue;

import quaronia.util.log.Logger;

import junit.framework.TestCase;

import obrolia.resource.DirectoryResourceManager;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class AppTest extends TestCase
{
    public static boolean inTest;
    
    public AppTest(String string) {
        super(string);
    }

    public static void setUpEnvironment() throws Throwable
    {
        Logger.initialize();
        GlobalRegistry.initialize();
        ResourceManager.setInstance(new DirectoryResourceManager());
    }

    /**
     * Initializes the global registry again, although setUpEnvironment also does so, before the
     * group's services are started.
     */
    public static void runServiceTest() throws Throwable
    {
        Logger.startup();
        GlobalRegistry.initialize();

        ServiceGroup group = new ServiceGroup();

        // The work queue is the only service added to the group.
        WorkQueue workQueue = new WorkQueue();
        group.addService(workQueue);

        group.startServices();

        if (inTest)
            ResourceBase.flag = !ResourceBase.flag;
    }
}
