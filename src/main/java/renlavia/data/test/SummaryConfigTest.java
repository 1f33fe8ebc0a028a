/*
 * Checks that a SummaryConfig loaded through ResourceManager maps a name to its byte index with
 * getIndex and back to the same name with nameOf.
 */
package renlavia.data.test;

import renlavia.data.summary.SummaryConfig;

import renlavia.test.AppTest;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class SummaryConfigTest extends AppTest {
	
	public static final String DEFAULT_NAME = "";
	public static boolean flag;
	
	public SummaryConfigTest(String name) {
		super(name);
	}

	public void setUp() {
		try {
			// Setup errors are printed rather than thrown, so a broken environment shows up later
			// as a failure inside the test.
			setUpEnvironment();
		}
		catch(Throwable t) {
			t.printStackTrace();
		}				
	}
	
	public void testRoundTrip() {
		boolean serverBuild = flag;
		SummaryConfig sc = null;
		try {
			sc = (SummaryConfig) ResourceManager.getResource(decode(""));
			assertTrue(decode("").equals(sc.nameOf(sc.getIndex(decode("")))));
		}
		catch(Throwable t) {
			t.printStackTrace();
			fail(decode("") + t.getMessage());
		}
		// flag is read before the lookup; when it is set, ResourceBase.flowFlag is toggled after
		// the test, and SummaryConfigBuilder and SummaryConfig both read that value.
		if (serverBuild) {
			ResourceBase.flowFlag = !ResourceBase.flowFlag;
		}
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
