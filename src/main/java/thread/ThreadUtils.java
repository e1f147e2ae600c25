package thread;

import mainthread.MainThreadHelper;

/**
 * Runs a task on the main thread (mainthread.MainThreadHelper).
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void runOnMainThread(Object host, Runnable task) {
        MainThreadHelper.runOnMain(host, task);
    }
}
