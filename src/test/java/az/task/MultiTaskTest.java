/*
 * Drives a MultiTask whose getTask hands out numbered tasks until a shared counter runs out, and
 * whose tasks count their runs or throw at one chosen number. startTask returns only once the work
 * is finished and passes a task's failure on to the caller.
 */
package az.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class MultiTaskTest {

	static MultiTask counting(final AtomicInteger left, final AtomicInteger done, final int failAt) {
		return new MultiTask(3, 10, 10) {
			public String getTaskName() {
				return "count";
			}

			public void run() {
			}

			public Task getTask() {
				// getAndDecrement yields 20 down to 1, then 0 or less, at which point null ends
				// the supply; being atomic, it never yields a number twice, even across threads.
				final int n = left.getAndDecrement();
				if (n <= 0) return null;
				return new Task() {
					public void run() {
						// With failAt set to -1, no task ever throws.
						if (n == failAt) throw new IllegalStateException("task " + n + " failed");
						done.incrementAndGet();
					}
				};
			}
		};
	}

	@Test
	public void allTasksRunOnTheThreads() throws Exception {
		AtomicInteger done = new AtomicInteger();
		counting(new AtomicInteger(20), done, -1).startTask();
		// All 20 tasks must have run by the time startTask returns.
		assertEquals(20, done.get());
	}

	@Test
	public void aFailingTaskReachesTheCaller() {
		try {
			counting(new AtomicInteger(20), new AtomicInteger(), 7).startTask();
			fail("the failure was lost");
		} catch (Exception e) {
			// Task 7's exception reaches the caller with its message intact.
			assertEquals("task 7 failed", e.getMessage());
		}
	}
}
