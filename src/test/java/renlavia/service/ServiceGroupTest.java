/*
 * Checks that a ServiceGroup starts its services in the order they were added and puts them in
 * GlobalRegistry under their keys. On stop it must take them out of the registry and stop them in
 * reverse order. Recorded appends "start key" or "stop key" to a shared list after
 * AbstractService's own start or stop returns, so the list records the order of the calls.
 */
package renlavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import quaronia.util.log.TestLog;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

public class ServiceGroupTest {

	static class Recorded extends AbstractService {
		private final String key;
		private final List log;

		Recorded(String key, List log) {
			this.key = key;
			this.log = log;
		}

		public String getKey() {
			return key;
		}

		public void start() throws ServiceException {
			// The base start runs first, so an entry is logged only if it returned without
			// throwing.
			super.start();
			log.add("start " + key);
		}

		public void stop() throws ServiceException {
			super.stop();
			log.add("stop " + key);
		}
	}

	@Test
	public void startsInOrderRegistersAndStopsInReverse() throws Exception {
		File file = File.createTempFile("log", ".txt");
		file.deleteOnExit();
		TestLog.install(file);
		// A StoreException from initialize is ignored, and the test goes on with whatever registry
		// GlobalRegistry.getInstance() then gives.
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
		List log = new ArrayList();
		Recorded first = new Recorded("sg-first", log);
		ServiceGroup group = new ServiceGroup("group");
		group.addService(first);
		group.addService(new Recorded("sg-second", log));

		group.startServices();
		assertTrue(group.isStarted() && first.isStarted());
		assertSame(first, GlobalRegistry.getInstance().get("sg-first"));
		assertTrue(GlobalRegistry.getInstance().contains("sg-second"));

		group.stopServices();
		assertFalse(GlobalRegistry.getInstance().contains("sg-first"));
		assertEquals("[start sg-first, start sg-second, stop sg-second, stop sg-first]", log.toString());
	}
}
