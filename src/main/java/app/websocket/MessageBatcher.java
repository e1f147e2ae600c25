/*
 * Collects subscribed messages into a queue and processes them in batches on a MessageDispatcher
 * thread or the main thread. Callers enqueue raw objects under a fair lock; handle later drains
 * the queue, converts and flattens each item, drops repeats seen by ModelCache, stores the rest
 * and passes them to a snapshot of listeners, then acknowledges each item's key and removes the
 * collected cache keys. When immediate is false, each enqueue dispatches at once. When it is true,
 * dispatch waits until the converted item count reaches maxCacheSize, or until flushIfTimeout sees
 * too long a gap since the last handle.
 */
package app.websocket;

import android.text.TextUtils;

import app.api.ApiFactory;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;
import com.app.util.ModelCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 对订阅的消息进行批量处理
 */
public class MessageBatcher implements MessageHandler {
    /**
     * Fair lock guarding pending and pendingCount between enqueue and the start of handle.
     */
    public ReentrantLock lock;
    /**
     * Passed to the dispatcher to choose between the main-thread Handler and the worker queue.
     */
    public boolean mainThread;

    /**
     * When false, each enqueue and any items left after handle trigger a dispatch; when true, only
     * the size threshold or flushIfTimeout does.
     */
    public boolean immediate = false;

    public List pending;                   // 待处理队列
    /**
     * Counts converted items rather than raw ones, since a List result counts by its size; it
     * presizes the batch list and is compared with maxCacheSize.
     */
    public int pendingCount;               // 待处理个数

    /**
     * Cache keys met by isDuplicate during one handle call, both repeats and new entries; passed
     * to removeKeys and then cleared.
     */
    public ArrayList<String> cacheKeys;    // 过滤的key
    public BatchHandler handler = null;     // 处理

    public Set<BatchCallback> listeners = null;

    public String tag = "";               // 处理类型

    /**
     * Stamped at the start of each handle, even when the queue turns out empty.
     */
    public long lastFlushTime = 0;         // 最后一次处理时间 判断不能立刻处理的超时

    public MessageBatcher(boolean immediate, boolean mainThread) {
        this.mainThread = mainThread;
        this.immediate = immediate;
        listeners = new HashSet<>();
        pending = new ArrayList<>();
        cacheKeys = new ArrayList<>();
        lock = new ReentrantLock(true);
    }

    // 添加处理监听
    public void addListener(BatchCallback callback) {
        synchronized (listeners) {
            listeners.add(callback);
        }
    }

    // 删除处理监听
    public void removeListener(BatchCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    // 处理数据 只会在主线程或某个子线程中被处理
    @Override
    public void handle(int what, Object obj) {
        // Stamping before the empty check means any handle call restarts the flushIfTimeout clock.
        lastFlushTime = System.currentTimeMillis();
        List listMay = null;
        // 真实数据
        List list = null;
        lock.lock();
        try {
            // Nothing queued: no store, no listener calls and no acknowledgements.
            if (pending.size() == 0) return;

            // 待处理的队列
            listMay = new ArrayList(pending);

            // Copying and clearing under the lock lets enqueue continue while the copied items are
            // processed outside it.
            pending.clear();

            // Capacity is the converted count, e.g. one plain item plus one item converting to a
            // 3-element list gives 4.
            list = new ArrayList(pendingCount);
            pendingCount = 0;
        } finally {
            lock.unlock();
        }

        for (int i=0; i<listMay.size(); i++) {
            Object item = listMay.get(i);
            // transform runs again on the raw item; enqueue called it only to count.
            Object itemConv = handler.transform(item);
            // 转换过滤
            if (itemConv instanceof List) {
                List ll = (List)itemConv;
                for (Object ii:ll) {
                    if (isDuplicate(ii)) {
                        continue;
                    }
                    list.add(ii);
                }
            } else {
                if (itemConv==null) continue;
                if (isDuplicate(itemConv)) {
                    continue;
                }
                list.add(itemConv);
            }
        }

        if (list.size() > 0) {
            // Stored before listeners hear of the batch.
            handler.store(tag, list);
            synchronized (listeners) {
                // Iterating a copy means a callback that adds or removes listeners on this thread
                // changes the real set, not the one being iterated; the lock is reentrant.
                Set<BatchCallback> listenersSnapshot = new HashSet<>(listeners);
                Iterator iter  = listenersSnapshot.iterator();
                while (iter.hasNext()) {
                    BatchCallback subscribeCallback = (BatchCallback)iter.next();
                    if (subscribeCallback != null) {
                        subscribeCallback.onBatch(tag, list);
                    }
                }
            }
        }

        // 回调最新的key
        for (int i=0; i<listMay.size(); i++) {
            Object item = listMay.get(i);
            // Keys come from the raw items, so items filtered as repeats or converted to null are
            // still acknowledged.
            String key = handler.keyOf(item);
            if (!TextUtils.isEmpty(key))
                sendRequest(key);
        }

        // 移除旧的keys
        handler.removeKeys(cacheKeys);
        // 清空keys
        cacheKeys.clear();

        list.clear();
        listMay.clear();

        // Items enqueued while this batch ran are dispatched again in non-immediate mode.
        if (pending.isEmpty() == false && immediate == false) {
            dispatchPending();
        }
    }


    /**
     * With the worker queue, the dispatcher adds this batcher only if it is not already queued;
     * the main-thread path posts one message per call.
     */
    public final synchronized void dispatchPending() {
        // 刷新待处理
        if (pending.size() <= 0) return;

        // 放到队列末端处理
        MessageDispatcher.getMsgDispatcher().dispatch(MessageBatcher.this, mainThread);
    }

    // 是否重复
    public final boolean isDuplicate(Object object) {
        // 判断是否过滤
        if (!ModelCache.instance().isUseCache(object)) return false;

        // Only objects ModelCache marks for caching are checked; the rest always pass.
        boolean state;
        if (ModelCache.instance().contents(object)) {

            String cacheKey = ModelCache.instance().getCacheValue(object);

            // The key of a repeat is recorded so handle can pass it to removeKeys.
            cacheKeys.add(cacheKey);

            state = true;
            MLog.i("Subscribe", "收到重复消息 过滤到 " + cacheKey);
        } else {
            String cacheKey = ModelCache.instance().addCache(object);
            cacheKeys.add(cacheKey);
            state = false;
        }

        return state;
    }

    public void sendRequest(final String key) {
        // Acknowledges a key; on a null result or non-zero error it waits 3000 ms and sends again,
        // with no retry limit.
        ApiFactory.getInstance().ackMessage(key, new RequestDataCallback<GeneralResultP>(true) {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                if (resultP == null || resultP.getError() != 0) {
                    try {
                        Thread.sleep(1l * 3000l);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendRequest(key);
                }
            }
        });
    }


    // 检查待处理超时
    public void flushIfTimeout(int timeOutLimit) {

        // Over 1000 queued items are only logged, not dropped.
        if (pending.size() > 1000) {
            MLog.r("ws", "Subscribe cacheSize to large:" + pending.size() + " model:" + tag + " subscribecallback:" + handler.getClass().getName());
        }

        // Non-immediate batchers already dispatch on every enqueue.
        if (!immediate) return;

        // E.g. with timeOutLimit 500 and the last handle 800 ms ago, the queue is dispatched.
        if ( (System.currentTimeMillis() - lastFlushTime) > timeOutLimit) {
            dispatchPending();
        }
    }

    // 入队
    public void enqueue(Object obj, int maxCacheSize) {
        lock.lock();
        try {
            pending.add(obj);
            // The raw object is queued; the converted form is used only for counting.
            obj = handler.transform(obj);
            if (obj instanceof List) {
                pendingCount += ((List)obj).size();
            } else {
                pendingCount++;
            }
        } finally {
            lock.unlock();
        }

        if (!immediate) {
            dispatchPending();
            return;
        }

        // 判断缓存是否达到最大值
        if (pendingCount >= maxCacheSize) {
            dispatchPending();
        }
    }
}
