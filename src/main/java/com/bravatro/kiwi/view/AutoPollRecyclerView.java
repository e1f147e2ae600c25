/*
 * Scrolls a RecyclerView by itself and resumes after a touch ends. A posted ScrollRunnable moves
 * the view 2px on both axes and re-posts itself every 16 ms while polling and pollRequested are
 * both set. Touch-down clears polling and removes the pending callback, and lift, cancel or
 * outside restarts the chain while pollRequested is still true.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 自动滚动的列表, 松手后恢复滚动
 */
public class AutoPollRecyclerView extends RecyclerView {


    public static class ScrollRunnable implements Runnable {
        /**
         * Held weakly so a pending callback does not by itself keep the view reachable; run()
         * exits once the view is collected.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollRunnable(AutoPollRecyclerView recyclerView) {
            viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view == null) return;
            boolean pollRequested = isPollRequested(view);
            boolean pollRunning = isPolling(view);
            // Without both flags the task does not re-post, which ends the loop.
            if (pollRunning && pollRequested) {
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, 16);
            }
        }
    }
    public static boolean isPollRequested(AutoPollRecyclerView view) {
        return view.pollRequested;
    }

    public static boolean isPolling(AutoPollRecyclerView view) {
        return view.polling;
    }

    public ScrollRunnable pollTask = new ScrollRunnable(this);

    /**
     * Set by startPolling and not cleared by stopPolling, so it marks that auto-scroll should
     * resume after each touch.
     */
    public boolean pollRequested;
    public boolean polling;


    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    //外部调用, 开始自动滚动
    public void startPolling(){
        // Removing the pending callback first keeps one 16 ms chain instead of two overlapping
        // ones.
        if(polling){
            stopPolling();
        }
        pollRequested = true;
        polling = true;
        postDelayed(pollTask, 16);
    }

    //用于松手重新滚动
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (pollRequested) {
                    startPolling();
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(e);
    }
    public void stopPolling(){
        if(polling){
            polling = false;
            removeCallbacks(pollTask);
        }
    }
}
