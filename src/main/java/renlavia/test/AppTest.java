package renlavia.test;

import renlavia.service.ServiceGroup;
import renlavia.store.GlobalRegistry;
import renlavia.work.JobBatch;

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

    public static void runServiceTest() throws Throwable
    {
        Logger.startup();
        GlobalRegistry.initialize();

        ServiceGroup sg = new ServiceGroup();

        JobBatch jb = new JobBatch();
        sg.addService(jb);

        sg.start2();

        if (inTest)
            ResourceBase.flag = !ResourceBase.flag;
    }
}
