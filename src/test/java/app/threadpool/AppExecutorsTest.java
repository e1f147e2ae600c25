/*
 * Checks the rejection handler that AppExecutors gives a ThreadPoolExecutor. A one-thread pool
 * with a one-slot queue is filled, so the next task is refused and must run on the test thread;
 * after shutdown a refused task must not run at all.
 */
package app.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The shared pools' rejection rule: a task a busy pool refuses runs on the submitting thread, and
 * one refused by a shut-down pool is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppExecutorsTest {

    @Test
    public void refusedTaskRunsOnCallerUnlessShutDown() throws Exception {
        AppExecutors executors = AppExecutors.getInstance();
        CountDownLatch release = new CountDownLatch(1);
        // The executors object is the pool's rejection handler; with one thread and a queue of
        // one, a third pending task cannot be taken.
        ThreadPoolExecutor busy = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(1), executors);
        busy.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        // Fills the single queue slot while the first task holds the only thread.
        busy.execute(() -> { });
        AtomicReference<Thread> ranOn = new AtomicReference<>();

        // Refused, so the handler runs it here and ranOn holds the test thread.
        busy.execute(() -> ranOn.set(Thread.currentThread()));
        assertEquals(Thread.currentThread(), ranOn.get());

        release.countDown();
        busy.shutdown();
        busy.awaitTermination(5, TimeUnit.SECONDS);
        boolean[] ran = {false};
        // After shutdown the task also goes to the handler, which drops it, so ran stays false.
        busy.execute(() -> ran[0] = true);
        assertFalse(ran[0]);
    }
}
