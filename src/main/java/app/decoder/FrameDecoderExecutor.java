package app.decoder;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Spreads frame decoding over up to threadCount HandlerThreads picked by sequence number.
 */
public class FrameDecoderExecutor {
    private static int threadCount = 4;
    private ArrayList<HandlerThread> threads = new ArrayList<>();
    private AtomicInteger counter;// 用来获取下一个帧解码任务的序列号

    private FrameDecoderExecutor() {
        counter = new AtomicInteger(0);
    }

    public static FrameDecoderExecutor getInstance() {
        return FrameDecoderExecutor.InstanceHolder.instance;
    }

    /**
     * Sequences start at 0 and rise by one per call; getAndIncrement makes this safe across
     * threads.
     */
    public int nextSequence() {
        return counter.getAndIncrement();
    }

    /**
     * Sequence 5 with threadCount 4 gives index 1. A negative sequence gives a negative index, and
     * get then throws.
     */
    public synchronized Looper getLooper(int sequence) {
        int index = sequence % threadCount;
        // Threads are created lazily and appended, so the new thread lands at threads.size(),
        // which equals index only when sequences arrive in order. Access to the list is guarded by this instance's lock.
        if(index >= threads.size()){
            HandlerThread handlerThread = new HandlerThread("FrameDecoderExecutor-" + index);
            handlerThread.start();
            threads.add(handlerThread);
            // getLooper waits until the started thread has its looper, so the main-looper fallback
            // is for a thread that has died.
            if (handlerThread != null && handlerThread.getLooper() != null) {
                return handlerThread.getLooper();
            } else {
                return Looper.getMainLooper();
            }
        }
        if (threads.get(index) != null && threads.get(index).getLooper() != null) {
            return threads.get(index).getLooper();
        } else {
            return Looper.getMainLooper();
        }
    }

    /**
     * Holder idiom: the instance is built on first getInstance call, with class initialization
     * making it thread-safe.
     */
    static final class InstanceHolder {

        static final FrameDecoderExecutor instance = new FrameDecoderExecutor();
    }

}
