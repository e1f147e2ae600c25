/*
 * Extends a thread pool to tag each task with a group and time limit, kept in two maps guarded by
 * the records map's lock. Submission records the task before queueing it, beforeExecute stamps its
 * start, and afterExecute logs elapsed time and limit, then drops the task from both maps. remove
 * clears the same bookkeeping for tasks taken off the queue. The limit is only logged here.
 */
package app.threadpool;

import android.text.TextUtils;

import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimedThreadPoolExecutor extends ThreadPoolExecutor {

    public long defaultTimeout = 5000L;
    /**
     * Keyed by the task object, so the same Runnable submitted twice shares one record and the
     * second put replaces the first.
     */
    public HashMap<Runnable, TaskRecord> records = new HashMap<>();
    public HashMap<String, List<Runnable>> groups = new HashMap<>();
    public String name = "threadpool";

    public TimedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   long defaultTimeout, TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                   ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        new ArrayList<>();
        this.defaultTimeout = defaultTimeout;
    }

    public void executeInGroup(String group, Runnable command, long overTime) {
        if (TextUtils.isEmpty(group)) {
            group = "default";
        }
        TaskRecord record = new TaskRecord(group, overTime);
        // The record is stored before super.execute so beforeExecute on a worker thread can
        // already find it.
        synchronized (records) {
            records.put(command, record);
            List<Runnable> list = groups.get(group);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(group, list);
            }
            list.add(command);
        }
        // Calls the superclass directly; going through execute would re-enter executeWithTimeout
        // and register the task twice.
        super.execute(command);
    }

    public void executeWithTimeout(Runnable command, long maxTime) {
        executeInGroup("default", command, maxTime);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        synchronized (records) {
            TaskRecord record = records.remove(r);
            if (record != null) {
                // Elapsed time counts from markStarted, e.g. started at 1000 ms and finishing at
                // 1250 ms gives 250.
                MLog.i(name, "execute time:" + record.getElapsed() + " maxTime:" + TaskRecord.getMaxTime(record));
                record.release();
                List<Runnable> list = groups.get(TaskRecord.getGroup(record));
                if (list != null) {
                    if (list.size() > 0) {
                        list.remove(r);
                    } else {
                        groups.remove(list);
                    }
                }
            }
        }
        // Tasks wrapped by submit keep their exception inside the future, so t is null for them.
        if (t != null) {
            MLog.e(name, t.getMessage(), t);
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        synchronized (records) {
            // Runs on the worker thread just before the task; a task without a record starts
            // untimed.
            TaskRecord record = records.get(r);
            if (record != null) {
                record.markStarted(t);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        // Plain execute calls get the default limit and the "default" group.
        executeWithTimeout(command, defaultTimeout);
    }

    @Override
    public boolean remove(Runnable task) {
        // If the task is already running, its record is gone by afterExecute, so no time is logged
        // for it.
        synchronized (records) {
            TaskRecord record = records.remove(task);
            if (record != null) {
                record.release();
                List<Runnable> list = groups.get(TaskRecord.getGroup(record));
                if (list != null) {
                    list.remove(task);
                    if (list.size() == 0) {
                        groups.remove(TaskRecord.getGroup(record));
                    }
                }

            }
        }
        return super.remove(task);
    }

    /**
     * Per-task timing data; startTime stays 0 until a worker starts the task.
     */
    public static class TaskRecord {
        public long startTime;
        public long maxTime;
        public String group;

        public TaskRecord(String group, long maxTime) {
            this.group = group;
            this.maxTime = maxTime;
        }

        public void markStarted(Thread t) {
            startTime = System.currentTimeMillis();
        }

        public long getElapsed() {
            return System.currentTimeMillis() - startTime;
        }

        public void release() {

        }

        public static String getGroup(TaskRecord task) {
            return task.group;
        }

        public static long getMaxTime(TaskRecord task) {
            return task.maxTime;
        }
    }
}
