package app.websocket;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.app.util.MLog;

import java.util.LinkedList;

/**
 * Runs MessageHandler drains either through a main-looper Handler or on one lazily started worker
 * thread fed by a FIFO queue.
 */
public class MessageDispatcher {

    public LinkedList<MessageHandler> queue = null;
    public Thread thread = null;
    public String threadName;
    public Handler handler;
    public int refCount;

    public MessageDispatcher(String name) {
        threadName = name;
    }

    /**
     * A set of predefined MessageDispatchers
     */
    public static class DispatcherHolder{
        public static MessageDispatcher msgDispatcher = new MessageDispatcher("msgNotifyThread");
        public static MessageDispatcher notifyDispatcher = new MessageDispatcher("NotifyThread");
        public static MessageDispatcher getMsgDispatcher() {
            return msgDispatcher;
        }
        public static MessageDispatcher getNotifyDispatcher() {
            return notifyDispatcher;
        }
    }
    
    public static MessageDispatcher getMsgDispatcher(){
        return DispatcherHolder.getMsgDispatcher();
    }

    public static MessageDispatcher getNotifyDispatcher(){
        return DispatcherHolder.getNotifyDispatcher();
    }

    /**
     * Sends a call-back for listeners, event will be handled in threadName
     * @param object the representative object the handler receives
     * @param isMainThread whether execute on UI thread
     */
    public void dispatch(MessageHandler object, boolean isMainThread){
        MLog.d("ws", "dispatcher callback:" + object + " isMainThread:" + isMainThread);
        // Main-thread dispatch goes through the Handler with what 0 and does not skip duplicates.
        if (isMainThread) {
            Message msg = handler.obtainMessage(0);
            msg.obj = object;
            handler.sendMessage(msg);
        } else {
            synchronized (queue) {
                // A handler already waiting is not queued again, so repeated dispatches merge into
                // one drain.
                if (queue.contains(object) == false) {
                    queue.add(object);
                }
                // Restarts the worker if it has died; runQueue ends on any exception thrown by a
                // handler.
                startThread();
            }
        }
    }

    public final void runQueue(){
        try {
            while (true){
                // Polls every 10 ms when idle; the size is re-checked under the lock before
                // removing.
                if (queue.size() == 0) Thread.sleep(10);

                MessageHandler handler;
                synchronized (queue) {
                    if (queue.size() == 0) continue;
                    handler= queue.removeFirst();
                }
                handler.handle(-1, null);
            }
        } catch (Exception e) {
            MLog.e(this.threadName,e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public final void startThread(){
        if(thread == null || !thread.isAlive()){
            thread = new Thread(this.threadName){
                @Override
                public void run() {
                    runQueue();
                }
            };
            thread.start();
        }
    }

    public synchronized int decrementRefCount(){
      return --refCount;
    }

    /**
     * Posts a call-back for listeners through handler, this kind of message has a "what" id
     * @param what the  representative id the handler receives
     * @param handleObject message handler
     */
    public void postMessage(int what, MessageHandler handleObject){
        sendDelayed(what, 0, handleObject);
    }

    /**
     * Posts a call-back for listeners through handler, this kind of message has a "what" id and can be delayed
     * @param what id of the message
     * @param delayMillis number of milliseconds to wait for the delay
     * @param handleObject message handler
     */
    public void sendDelayed(int what, long delayMillis, MessageHandler handleObject){
        // Only negative what values are accepted; non-negative ones print a stack trace and are
        // dropped.
        if(what > -1){
            try {
                throw new Exception("what(" + what + ") is not generated  obtainWhat()");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Message msg = this.handler.obtainMessage(what);
        msg.obj = handleObject;
        if(delayMillis > 0){
            this.handler.sendMessageDelayed(msg, delayMillis);
        } else {
            this.handler.sendMessage(msg);
        }
    }

    public boolean hasMessage(int what){
        return handler.hasMessages(what);
    }

    /**
     * Must run before dispatch or sendDelayed, since queue and handler start out null.
     */
    public void start(){
        initHandler();
        queue = new LinkedList<MessageHandler>();
        startThread();
    }

    public final void initHandler(){
        // Starting the message dispatcher also creates the notify dispatcher's Handler on the
        // current thread.
        if(this == MessageDispatcher.getMsgDispatcher()) MessageDispatcher.getNotifyDispatcher().initHandler();
        // The no-argument Handler binds to the calling thread's Looper, so initHandler must run on
        // a thread that has one.
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                Object obj = msg.obj;
                if(obj instanceof  MessageHandler) ((MessageHandler)msg.obj).handle(msg.what, obj);
            }
        };
    }
}
