package async;

import executor.AppExecutors;

/**
 * Runs a task's work on a background thread and hands its result to the main thread.
 */
public final class AsyncLoader {

    public interface Task<T> {
        T doInBackground();

        void onResult(T result);
    }

    private AsyncLoader() {
    }

    public static <T> void execute(final Task<T> task) {
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        });
    }
}
