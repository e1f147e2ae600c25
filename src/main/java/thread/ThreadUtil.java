package thread;

import executor.AppExecutors;

/**
 * The app's shared pools (executor.AppExecutors) under the name the settings screen uses.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static AppExecutors getExecutors() {
        return AppExecutors.getInstance();
    }
}
