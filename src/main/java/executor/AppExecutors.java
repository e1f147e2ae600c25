/*
 * Hands out one lazily made executors object. Its many alias methods map onto three underlying
 * executors: the inherited io pool, the inherited serial pool, and a main-thread executor that can
 * also delay work.
 */
package executor;

import android.os.Handler;

import java.util.concurrent.Executor;

import app.threadpool.MainThreadExecutor;

/**
 * The app's pools as its callers reach them: the main thread (also for delayed work) and the
 * background (io) pool. One instance, shared with app.threadpool.AppExecutors.
 */
public class AppExecutors extends app.threadpool.AppExecutors {

    private static AppExecutors executors;
    public final MainThread mainThread = new MainThread();

    public static synchronized AppExecutors getInstance() {
        if (executors == null) {
            // Creation and the store into the base class's static field happen together under the
            // class lock, so from the first call on both fields refer to the same object.
            executors = new AppExecutors();
            app.threadpool.AppExecutors.instance = executors;
        }
        return executors;
    }

    public static AppExecutors getExecutors() {
        return getInstance();
    }

    public static MainThread getMain() {
        return getInstance().mainThread;
    }

    public MainThread mainThread() {
        return mainThread;
    }

    public MainThread mainThreadExecutor() {
        return mainThread;
    }

    public Executor getExecutor() {
        return getIoPool();
    }

    public Executor backgroundExecutor() {
        return getIoPool();
    }

    public Executor getBackgroundExecutor() {
        return getIoPool();
    }

    public Executor getIoExecutor() {
        return getIoPool();
    }

    public Executor ioExecutor() {
        return getIoPool();
    }

    /**
     * Unlike the other background aliases, diskIO and singleIO return the serial pool, not the io
     * pool.
     */
    public Executor diskIO() {
        return getSerialPool();
    }

    public Executor singleIO() {
        return getSerialPool();
    }

    public void runInBackground(Runnable runnable) {
        getIoPool().execute(runnable);
    }

    public MainThread scheduler() {
        return mainThread;
    }

    /**
     * Main-thread executor that also posts with a delay.
     */
    public static class MainThread extends MainThreadExecutor {

        public void postDelayed(Runnable runnable, long delay) {
            executeDelayed(runnable, delay);
        }

        public void schedule(Runnable runnable, long delay) {
            executeDelayed(runnable, delay);
        }

        /**
         * Exposes the inherited handler so callers can post to it, or remove callbacks from it,
         * directly.
         */
        public Handler getHandler() {
            return handler;
        }
    }
}
