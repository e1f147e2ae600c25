package threads;

import executor.AppExecutors;

/**
 * The app's pools under the names com.app's code uses: the shared executor.AppExecutors and its
 * main-thread scheduler.
 */
public final class ThreadPools {

    private static final UiThread UI_THREAD = new UiThread();

    private ThreadPools() {
    }

    public static AppExecutors getInstance() {
        return AppExecutors.getInstance();
    }

    public static UiThread UiThreadExecutor() {
        return UI_THREAD;
    }

    public static final class UiThread {

        public AppExecutors.MainThread getScheduler() {
            return AppExecutors.getMain();
        }
    }
}
