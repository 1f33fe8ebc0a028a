/*
 * Checks that WorkQueue keeps running a job on each runAll until the job marks itself finished,
 * and only then runs the next. Five runs must log a, a, b and nothing more.
 */
package renlavia.work;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WorkQueueTest {

	static class Step extends AbstractJob {
		private final String name;
		private final List log;
		private int left;

		Step(String name, int steps, List log) {
			this.name = name;
			this.left = steps;
			this.log = log;
		}

		/**
		 * The call that brings left to zero marks the step finished, so "a" with 2 steps finishes
		 * on its second call.
		 */
		public void execute() {
			log.add(name);
			if (--left == 0) markFinished();
		}
	}

	@Test
	public void runsEachJobToTheEndInTurn() {
		List log = new ArrayList();
		WorkQueue queue = new WorkQueue();
		queue.addJob(new Step("a", 2, log));
		queue.addJob(new Step("b", 1, log));
		for (int i = 0; i < 5; i++) {
			queue.runAll();
		}
		assertEquals("[a, a, b]", log.toString());
	}
}
