package task;

import java.util.ArrayList;
import java.util.List;

/**
 * Work put off while the app was in the background: tasks queued with add run, in order, the
 * next time the app comes back to the foreground (flush).
 */
public class PendingTaskManager {

    private static final PendingTaskManager INSTANCE = new PendingTaskManager();

    private final List<Runnable> tasks = new ArrayList<>();

    public static PendingTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Runnable task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    /**
     * Runs and forgets every queued task; a task queued while flushing waits for the next flush.
     */
    public void flush() {
        List<Runnable> pending;
        synchronized (this) {
            if (tasks.isEmpty()) {
                return;
            }
            pending = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : pending) {
            task.run();
        }
    }
}
