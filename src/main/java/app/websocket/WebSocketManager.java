/*
 * Routes incoming socket text to subscribers and reports received ids back to the server. Raw
 * messages from onMessage go into a queue that a background thread drains, parses through the
 * subclass hooks and hands to the MessageBatcher keyed by message type. A 500 ms timer flushes
 * pending reports and lets each batcher release what it holds. Subscribers register per class and
 * command, so a whole class can be removed in one step. Pending report ids are deduplicated and
 * sent either as one JSON message over the socket or as one comma-joined HTTP request, chosen by
 * useWebSocketReport. The consumer thread and timer exist only after startConnection has run,
 * which start does first.
 */
package app.websocket;

import android.text.TextUtils;

import app.threadpool.AppExecutors;
import com.alibaba.fastjson.JSON;
import app.update.NotificationHelper;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ReportMsgModel;
import com.app.util.MLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WebSocketManager implements WebSocketListener, BatchHandler {
    public WebSocketClient socketClient = null;
    /**
     * Raw text pushed by onMessage and popped by processMessages; guarded by its own monitor.
     */
    public LinkedList<String> messageQueue = null;
    /**
     * Ids waiting to be reported; queueReport and removeKeys keep it free of duplicates, and each
     * report empties it in full.
     */
    public LinkedList<String> pendingReportIds = null;
    /**
     * Class name to a map of command to callback, one callback per command per class; a second
     * subscribe for the same pair replaces that entry.
     */
    public HashMap<String, HashMap<String, BatchCallback>> callbacksByClass = null;
    /**
     * Message type (command) to its batcher; a batcher stays here after its listeners are removed.
     */
    public HashMap<String, MessageBatcher> channels = null;
    public Timer timer = null;
    public Thread messageThread = null;
    /**
     * Time of the last HTTP throttle pass, so reportViaHttp sends at most once per 5 s unless the
     * backlog passes 100.
     */
    public long lastReportTime = 0;
    /**
     * Created lazily by onLog; holds timestamped lines until drainLog takes them.
     */
    public StringBuffer logBuffer = null;
    public boolean useWebSocketReport = false;
    /**
     * Created once and reused for every socket report; only its id list changes between sends.
     */
    public ReportMsgModel reportModel;

    public WebSocketManager() {
        this.messageQueue = new LinkedList<>();
        this.pendingReportIds = new LinkedList<>();
        this.callbacksByClass = new HashMap<>();
        this.channels = new HashMap<>();
    }

    // === Public subscribe / unsubscribe ===

    public void subscribe(Class<?> clazz, String cmd, boolean immediate, boolean retained, BatchCallback callback) {
        addCallback(clazz.getName(), cmd, immediate, retained, callback);
    }

    public void subscribeRetained(Class<?> clazz, String cmd, boolean immediate, BatchCallback callback) {
        // Same as subscribe with retained fixed to true, which also switches the command's batcher
        // to main-thread delivery.
        addCallback(clazz.getName(), cmd, immediate, true, callback);
    }

    public void unsubscribe(Class<?> clazz) {
        // Removes every callback the class registered, across all its commands.
        unsubscribeClass(clazz.getName());
    }

    // === Lifecycle ===

    public String readLog() {
        return drainLog(true);
    }

    public boolean isSocketConnected() {
        return socketClient != null && socketClient.isConnected();
    }

    public void resetSocket() {
        if (this.socketClient != null) {
            this.socketClient.onNetworkChanged();
        }
    }

    public boolean start(String socketUrl) {
        // startConnection runs first so the consumer thread and timer exist; on the very first
        // call socketClient is still null there, so its connect step is skipped and connectTo
        // below opens the link.
        startConnection();
        if (this.socketClient == null) {
            this.socketClient = new WebSocketClient2();
        }
        // A running client is stopped before being pointed at the new URL, so the same instance is
        // reused.
        if (this.socketClient.isRunning()) {
            this.stopSocket();
        }

        this.socketClient.setListener(this);
        return this.socketClient.connectTo(socketUrl);
    }

    public void stopSocket() {
        if (socketClient != null) {
            MLog.i("ws", "stop");
            socketClient.stop();
        }
    }

    /**
     * Synchronized so two callers cannot both see a dead consumer thread and start two of them.
     */
    public synchronized void startConnection() {
        if (this.socketClient != null) {
            this.socketClient.connect();
        }

        // Thread and timer are rebuilt together only when the consumer thread is missing or has
        // ended; otherwise only the connect step runs.
        if (this.messageThread == null || !this.messageThread.isAlive()) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    flushReports();
                    tickChannels();
                }
            };
            // The previous timer is cancelled so two tick loops never run at once.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
            this.timer = new Timer();
            // First tick after 500 ms, then every 500 ms: flush pending reports, then let each
            // batcher release what has waited long enough.
            this.timer.schedule(timerTask, 500L, 500L);

            this.messageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    processMessages();
                }
            });
            this.messageThread.start();
        }
    }

    /**
     * Copies and empties the log buffer under its lock; returns an empty string when nothing was
     * ever logged.
     */
    public String drainLog(boolean clear) {
        String log = "";
        if (this.logBuffer == null || this.logBuffer.length() == 0) {
            if (this.socketClient != null) {
                this.socketClient.isRunning();
            }
        }
        if (this.logBuffer != null) {
            synchronized (this.logBuffer) {
                log = this.logBuffer.toString();
                this.logBuffer.setLength(0);
            }
        }
        return log;
    }

    // === Report / status ===

    public void setUseWebSocketReport(boolean isUse) {
        this.useWebSocketReport = isUse;
    }

    /**
     * The transport is chosen on each call; both paths take every pending id at once.
     */
    public void flushReports() {
        if (this.useWebSocketReport) {
            this.reportViaWebSocket();
        } else {
            this.reportViaHttp();
        }
    }

    /**
     * Empty ids are ignored and duplicates kept once; each call also tries a flush, which over
     * HTTP may be held back by the 5 s throttle.
     */
    public void queueReport(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        synchronized (this.pendingReportIds) {
            if (!this.pendingReportIds.contains(id)) {
                this.pendingReportIds.add(id);
            }
        }
        this.flushReports();
    }

    @Override
    public void onLog(String msg) {
        if (this.logBuffer == null) {
            this.logBuffer = new StringBuffer();
        }

        synchronized (this.logBuffer) {
            // Caps the buffer: past 5120 chars the oldest 2560 are dropped before appending, so
            // 5200 chars become 2640 plus the new line.
            if (this.logBuffer.length() > 5120) {
                this.logBuffer.delete(0, 2560);
            }

            long now = System.currentTimeMillis();
            String timeStr = new SimpleDateFormat("HH:mm:ss").format(now);
            this.logBuffer.append(timeStr).append("->").append(msg).append("\r\n");
        }
    }

    @Override
    public void onMessage(String msg) {
        // Only enqueues; parsing happens on the consumer thread, so this caller does no parsing
        // work.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        synchronized (this.messageQueue) {
            MLog.d("msg", this.messageQueue.size() + " push");
            this.messageQueue.add(msg);
        }
    }

    @Override
    public void onStatus(final int code) {
        // Delivery runs on the IO pool, so callers such as processMessages are not blocked by
        // subscriber code.
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacksByClass) {
                    for (Map.Entry<String, HashMap<String, BatchCallback>> entry : callbacksByClass.entrySet()) {
                        // Only the first callback registered for each class is notified
                        BatchCallback cb = entry.getValue().entrySet().iterator().next().getValue();
                        if (cb != null) {
                            cb.onStatus(code);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void removeKeys(List<String> ids) {
        if (ids == null) {
            return;
        }

        synchronized (this.pendingReportIds) {
            for (int i = 0; i < ids.size(); i++) {
                if (!this.pendingReportIds.contains(ids.get(i))) {
                    this.pendingReportIds.add(ids.get(i));
                }
            }
        }

        this.flushReports();
    }

    public void sendNotification(NotificationForm form) {
        NotificationHelper.getInstance(RuntimeData.getInstance().getContext()).show(form);
    }

    // === Subclass hooks ===

    public abstract void postReport(String chatIds, RequestDataCallback<GeneralResultP> callback);

    /**
     * parseMessage returning null drops the message; getMessageType picks the channel, and an
     * empty type is dropped too.
     */
    public abstract Object parseMessage(String msg);

    public abstract String getMessageType(Object message);

    public abstract int getStatusCode(Object message);

    // === Core internals ===

    public void reportViaHttp() {
        long now = System.currentTimeMillis();
        // Runs when more than 5000 ms passed since the last pass or more than 100 ids wait; the
        // timestamp is updated even when nothing is sent.
        if (System.currentTimeMillis() - this.lastReportTime > 5000L || this.pendingReportIds.size() > 100) {
            this.lastReportTime = now;
            if (this.pendingReportIds.size() == 0) {
                return;
            }

            StringBuffer buf = new StringBuffer();
            synchronized (this.pendingReportIds) {
                while (this.pendingReportIds.size() != 0) {
                    buf.append(this.pendingReportIds.removeFirst());
                    buf.append(",");
                }
            }

            if (buf.length() == 0) {
                return;
            }

            // Drops the trailing comma: ids a and b build a,b, and send a,b.
            final String ids = buf.substring(0, buf.length() - 1);
            MLog.i("ws", "http report id=> " + ids);
            postReport(ids, new RequestDataCallback<GeneralResultP>(true) {
                @Override
                public void dataCallback(GeneralResultP r) {
                    // A null result or nonzero error re-queues each id; because lastReportTime was
                    // just set, they wait for the next 5 s window unless the backlog exceeds 100.
                    if (r == null || r.getError() != 0) {
                        String[] idArr = ids.split(",");
                        for (String id : idArr) {
                            queueReport(id);
                        }
                    }
                }
            });
        }
    }

    public void reportViaWebSocket() {
        // No throttle on this path: every tick with pending ids sends one message.
        if (this.pendingReportIds.size() == 0) {
            return;
        }

        StringBuffer buf = new StringBuffer();
        synchronized (this.pendingReportIds) {
            while (this.pendingReportIds.size() != 0) {
                buf.append(this.pendingReportIds.removeFirst());
                buf.append(",");
            }
        }

        if (buf.length() == 0) {
            return;
        }

        String ids = buf.substring(0, buf.length() - 1);
        MLog.d("ws", "ws report id=> " + ids);
        if (this.reportModel == null) {
            this.reportModel = new ReportMsgModel();
            this.reportModel.setModel("chat");
            this.reportModel.setAction("received");
        }

        // Overwrites the previous id list in the shared model before it is serialized.
        this.reportModel.setChat_ids(ids);
        if (this.socketClient != null) {
            try {
                // Exceptions from send are caught and printed so callers, including the timer
                // task, are not interrupted.
                this.socketClient.send(JSON.toJSONString(this.reportModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void unsubscribeClass(String className) {
        synchronized (this.callbacksByClass) {
            // The class entry is removed first, then each of its callbacks is taken off the
            // batcher for that command, with the channels lock nested inside the callbacksByClass
            // lock.
            HashMap<String, BatchCallback> classCallbacks = this.callbacksByClass.remove(className);
            if (classCallbacks == null) {
                return;
            }

            synchronized (this.channels) {
                Iterator<Map.Entry<String, BatchCallback>> iter = classCallbacks.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, BatchCallback> entry = iter.next();
                    String cmd = entry.getKey();
                    MessageBatcher batcher = this.channels.get(cmd);
                    if (batcher != null) {
                        batcher.removeListener(entry.getValue());
                    }
                }
            }
        }
    }

    public final void addCallback(String className, String cmd, Boolean immediate, boolean retained, BatchCallback callback) {
        HashMap<String, BatchCallback> classCallbacks;
        synchronized (this.callbacksByClass) {
            classCallbacks = this.callbacksByClass.get(className);
            if (classCallbacks == null) {
                classCallbacks = new HashMap<>();
                this.callbacksByClass.put(className, classCallbacks);
            }
            classCallbacks.put(cmd, callback);
        }

        synchronized (this.channels) {
            MessageBatcher batcher = this.channels.get(cmd);
            // The first subscriber for a command creates its batcher, tagged with the command and
            // reporting back to this manager as its BatchHandler.
            if (batcher == null) {
                batcher = new MessageBatcher(immediate, retained);
                batcher.tag = cmd;
                batcher.handler = this;
                this.channels.put(cmd, batcher);
            }

            // Flags only turn on, never off: false then true gives true, and true then false stays
            // true.
            if (!batcher.immediate) {
                batcher.immediate = immediate;
            }
            // Main-thread delivery is switched on the same way, for a subscriber that asks for it
            // after one that did not.
            if (!batcher.mainThread) {
                batcher.mainThread = retained;
            }

            batcher.addListener(callback);
        }
    }

    /**
     * Consumer loop that never returns: pops one message at a time and sleeps 500 ms when the
     * queue is empty; the outer loop restarts the inner one after any exception, so one bad
     * message does not stop consumption.
     */
    public final void processMessages() {
        while (true) {
        try {
            while (true) {
                if (this.messageQueue.size() != 0) {
                    String msg;
                    synchronized (this.messageQueue) {
                        msg = messageQueue.removeFirst();
                    }

                    // Queue depth is logged on each pop when MLog.debug is set, otherwise only
                    // warned once it exceeds 100.
                    if (MLog.debug) {
                        MLog.d("msg", this.messageQueue.size() + " pop");
                    } else if (this.messageQueue.size() > 100) {
                        MLog.w("msg", "msgQueue to large:" + this.messageQueue.size());
                    }

                    if (TextUtils.isEmpty(msg)) {
                        continue;
                    }

                    Object message = parseMessage(msg);
                    if (message == null) {
                        continue;
                    }

                    String type = getMessageType(message);
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }

                    // A status message with code -403 stops the socket and reports status 2 to
                    // subscribers instead of being dispatched.
                    if (type.equals("status") && getStatusCode(message) == -403) {
                        MLog.e("ws", "403");
                        this.socketClient.stop();
                        this.onStatus(2);
                        MLog.e("ws", "403 End");
                        continue;
                    }

                    // The message type doubles as the channel key; types with no batcher are
                    // dropped.
                    dispatchMessage(type, message);
                    continue;
                }

                Thread.sleep(500L);
            }
        } catch (Exception e) {
            MLog.i("ws", "出现异常：" + e.getMessage());
            e.printStackTrace();
        }
        }
    }

    /**
     * Called from the timer every 500 ms; holding the channels lock for the whole pass means
     * subscribe and dispatch wait until every batcher has been checked.
     */
    public final void tickChannels() {
        synchronized (this.channels) {
            Iterator<Map.Entry<String, MessageBatcher>> iter = this.channels.entrySet().iterator();
            while (iter.hasNext()) {
                iter.next().getValue().flushIfTimeout(500);
            }
        }
    }

    /**
     * Enqueues under the channels lock, the same lock tickChannels and addCallback use, so a
     * batcher is not ticked or reconfigured while a message is added.
     */
    public final void dispatchMessage(String cmd, Object message) {
        synchronized (this.channels) {
            MessageBatcher batcher = this.channels.get(cmd);
            if (batcher != null) {
                batcher.enqueue(message, 500);
            }
        }
    }
}
