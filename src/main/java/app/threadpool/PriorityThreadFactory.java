/*
 * Creates pool threads that share one name and set their own Android priority when they start.
 */
package app.threadpool;

import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    public String threadName = "my-pool-thread";
    public final int priority;

    public PriorityThreadFactory(int priority, String threadName) {
        this.priority = priority;
        // A null or empty name keeps the default.
        if (!TextUtils.isEmpty(threadName)) this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, threadName);
    }

    public class PriorityThread extends Thread {

        public PriorityThread(Runnable target, String name) {
            super(target, name);
        }

        @Override
        public void run() {
            // Set inside run because Process.setThreadPriority applies to the calling thread, so
            // it must execute on the new thread itself.
            Process.setThreadPriority(PriorityThreadFactory.this.priority);
            super.run();
        }

    }
}
