/*
 * Caps how many DownloadTask downloads run at once. Tasks are kept per scene in maps keyed by URL,
 * and tasks over the cap wait in a FIFO queue. DownloadTask.start calls enqueue. The task calls
 * removeTask when it succeeds, fails or resolves a local file, which frees a slot and lets
 * drainQueue start waiting tasks. The lock guards this state in enqueue, cancelScene and
 * removeTask.
 */
package app.download;

import com.app.util.MLog;
import com.app.util.MReentrantLock;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 下载队列
 */
public class DownloadManager {
    // 最大并发数
    public int maxConcurrent = 3;
    /**
     * Count of running tasks; immediate starts bypass the cap, so this count can exceed
     * maxConcurrent.
     */
    public int activeCount = 0;
    public HashMap<String, HashMap<String, DownloadTask>> tasksByScene = new HashMap<String, HashMap<String, DownloadTask>>();
    public LinkedList<DownloadTask> waitingQueue = new LinkedList<DownloadTask>();
    public MReentrantLock lock = new MReentrantLock(true);

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.getInstance();
    }

    public static class DownloadManagerHolder {
        public static DownloadManager instance = new DownloadManager();

        public static DownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * cancel sets state 5 on each task; tasks still in waitingQueue stay there until drainQueue
     * discards them because they are no longer in state 0.
     */
    public void cancelScene(String scene) {
        lock.lock();
        HashMap<String, DownloadTask> tasks = tasksByScene.get(scene);
        if (tasks != null) {
            for (Map.Entry<String, DownloadTask> entry : tasks.entrySet()) {
                DownloadTask task = entry.getValue();
                task.cancel();
            }
            tasks.clear();
            tasksByScene.remove(scene);
        }
        lock.unlock();
    }

    public void enqueue(DownloadTask task, boolean immediate) {
        lock.lock();
        HashMap<String, DownloadTask> tasks = tasksByScene.get(task.getScene());
        if (tasks == null) {
            tasks = new HashMap<String, DownloadTask>();
            tasksByScene.put(task.getScene(), tasks);
        } else {
            // The same URL is never added twice to one scene; with immediate the existing task is
            // only asked to start, which does nothing while it is in state 1.
            DownloadTask exist = tasks.get(task.getUrl());
            if (exist != null) {
                if (immediate) {
                    exist.startDownload();
                }
                lock.unlock();
                return;
            }
        }
        tasks.put(task.getUrl(), task);
        if (immediate||activeCount<maxConcurrent) {
            activeCount++;
            task.startDownload();
        } else {
            waitingQueue.add(task);
        }
        lock.unlock();
    }

    public final void drainQueue() {
        if(waitingQueue.size()==0){
            return;
        }
        // Pops the head while slots are free. An empty queue makes getFirst throw, which leaves
        // task null and ends the loop. Tasks not in state 0 are dropped without using a slot.
        while (true) {
            DownloadTask task = null;
            try {
                task = waitingQueue.getFirst();
            } catch (Exception e) {
                MLog.d("download",e.getMessage());
            }
            if (task != null && activeCount < maxConcurrent) {
                waitingQueue.removeFirst();
                if (task.isNormal()) {
                    task.startDownload();
                    activeCount++;
                }
            } else {
                break;
            }
        }
    }

    public DownloadTask findTask(DownloadTask task){
        HashMap<String, DownloadTask> tasks = tasksByScene.get(task.getScene());
        if (tasks == null) {
            return null;
        } else {
          DownloadTask exist=  tasks.get(task.getUrl());
          if(exist==null){
              return null;
          }else{
              return exist;
          }
        }
    }

    public void removeTask(DownloadTask task) {
        lock.lock();
        HashMap<String, DownloadTask> tasks = tasksByScene.get(task.getScene());
        if (tasks != null) {
            tasks.remove(task.getUrl());
            if (tasks.size() == 0) {
                tasksByScene.remove(task.getScene());
            }
        }
        // A task taken out of the queue never held a slot; otherwise it was running, so the count
        // drops, but never below zero.
        if (!waitingQueue.remove(task) && activeCount > 0) {
            activeCount--;
        }
        drainQueue();
        lock.unlock();
    }
}
