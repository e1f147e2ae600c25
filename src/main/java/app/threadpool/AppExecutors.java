/*
 * Holds the app's shared executors: a timed I/O pool, a CPU pool sized from the processor count, a
 * serial pool and a main-thread executor, all built once by a lazily created singleton. Each pool
 * makes background-priority threads from its own named factory and hands rejected tasks to this
 * class, which logs the pool state and runs the task on the submitting thread unless that pool is
 * shut down.
 */
package app.threadpool;

import android.os.Process;

import com.app.util.MLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors implements RejectedExecutionHandler {
    public static final String TAG = AppExecutors.class.getName();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    public static volatile AppExecutors instance;
    public final TimedThreadPoolExecutor ioPool;
    public final MainThreadExecutor mainThreadExecutor;
    public final ThreadPoolExecutor cpuPool;
    public final ThreadPoolExecutor serialPool;

    public AppExecutors() {
        ThreadFactory ioThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "back");
        ThreadFactory poolThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "light");
        ThreadFactory poolSerialThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "serialized");
        // Core 12, maximum 64, 5 s keep-alive and 5000 as the default per-task limit; with an
        // unbounded queue the queue never fills, so threads beyond the core are never added.
        ioPool = new TimedThreadPoolExecutor(
                12,
                64,
                5L,
                5000L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                ioThreadFactory,
                this
        );

        // Core is one more than the processor count, e.g. 9 on 8 cores; the maximum of 32 is not
        // reached, for the same queue reason.
        cpuPool = new ThreadPoolExecutor(
                CPU_COUNT + 1,
                32,
                5L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                poolThreadFactory,
                this);

        // One core thread with an unbounded queue runs tasks one at a time in submission order.
        serialPool = new ThreadPoolExecutor(
                1,
                16,
                5L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                poolSerialThreadFactory,
                this);

        mainThreadExecutor = new MainThreadExecutor();
        MLog.i(TAG, describePools());
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }


    public ThreadPoolExecutor getCpuPool() {
        return cpuPool;
    }

    public TimedThreadPoolExecutor getIoPool() {
        return ioPool;
    }

    public MainThreadExecutor getMainExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        try {

            int corePoolSize = executor.getCorePoolSize();
            int activeCount = executor.getActiveCount();
            int poolSize = executor.getPoolSize();
            long taskCount = executor.getTaskCount();
            int largestPoolSize = executor.getLargestPoolSize();
            int maximumPoolSize = executor.getMaximumPoolSize();
            long completedCount = executor.getCompletedTaskCount();
            boolean isShutdown = executor.isShutdown();
            // The last field printed is the shutdown flag, not the executor.
            String msg = "rejectedExecution CorePoolSize: " + corePoolSize + " ActiveCount:" + activeCount + " PoolSize:" + poolSize + " TaskCount:" + taskCount + " LargestPoolSize:" + largestPoolSize + " MaximumPoolSize:" + maximumPoolSize + " CompletedTaskCount:" + completedCount + " Runnable:" + r.getClass().getSimpleName() + " ThreadPoolExecutor:" + isShutdown;
            MLog.i(TAG, msg);
            // Runs the task on the caller's thread, as CallerRunsPolicy does; after shutdown the
            // task is dropped instead.
            if (!executor.isShutdown()) {
                r.run();
            }
        } catch (Exception ex) {
            // A task that throws here is logged and not rethrown to the submitter.
            MLog.e(ex.getMessage());
            ex.printStackTrace();
        }

    }

    public Thread startThread(Runnable r) {
        // A plain thread outside every pool, so no pool priority or rejection handling applies.
        Thread merThread = new Thread(r, "newCoreExecutor");
        merThread.start();
        return merThread;
    }

    public String describePools() {
        // Reports only the I/O pool's active and total thread counts, with no separator between
        // the two fields.
        StringBuffer format = new StringBuffer();
        format.append("backTask==>" + "activeCount:" + ioPool.getActiveCount());
        format.append("poolSize:" + ioPool.getPoolSize());
        return format.toString();
    }

    public ThreadPoolExecutor getSerialPool() {
        return serialPool;
    }
}
