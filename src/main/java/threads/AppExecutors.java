package threads;

import java.util.concurrent.Executor;

/**
 * Static access to the app's background pool (the io pool of app.threadpool.AppExecutors).
 */
public final class AppExecutors {

    private AppExecutors() {
    }

    public static Executor getExecutor() {
        return executor.AppExecutors.getInstance().getExecutor();
    }
}
