/*
 * Static entry points that hand suite setup and the service run to AppTest's helpers.
 */
package renlavia.test;

import junit.framework.TestSuite;

public class AppTestSuite extends TestSuite
{
    public static void setUpSuite() throws Throwable
    {
    	AppTest.setUpEnvironment();
    }

    public static void runSuite() throws Throwable
    {
    	AppTest.runServiceTest();
    }
}
