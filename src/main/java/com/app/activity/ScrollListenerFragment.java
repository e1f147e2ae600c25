/*
 * Base fragment that turns a RecyclerView's scroll events into bus messages for its parent
 * fragment. Subclasses attach onScrollListener to their list, and it calls the onScrollIdle and
 * onScrollStateDragging hooks on state changes. The isScroll flag makes sure one message of type
 * 32 goes out when a fast scroll starts and one of type 31 when the list next comes to rest.
 */
package com.app.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CustomBus;
import com.app.util.MLog;

/**
 * 监听recycleview滑动的基类fragment
 */

public class ScrollListenerFragment extends BaseFragment {

    /**
     * 子fragment层数递增，如果都是兄弟，在getParentFragment后面添加 .getParentFragment()
     */
    public void sendCustomBus(int type) {
        CustomBus msgBus = new CustomBus(type);
        // The parent is cast to BaseFragment without a check, so it must be one. With no parent,
        // the message is only logged.
        if (null != getParentFragment()) {
            ((BaseFragment) (getParentFragment())).customBus(msgBus);
        } else {
            MLog.d("kel", "sendCustomBus getParentFragment() == null");
        }
    }

    public void onScrollIdle() {

    }

    public void onScrollStateDragging() {

    }

    private boolean isScroll;
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollIdle();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                onScrollStateDragging();
            }
            // onScrollIdle above has already run for this state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScroll) {
                isScroll = false;
                sendCustomBus(31);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // dy is the delta of a single callback, not a running total: one step of 60 px marks
            // scrolling, while any number of 30 px steps never does.
            if (Math.abs(dy) > 50 && !isScroll) {
                isScroll = true;
                sendCustomBus(32);
            }
        }
    };
}
