/*
 * Turns a finite PageAdapter into an endless pager. WrappedAdapter reports 1000 extra positions
 * and maps each one back to a real page index, and paging starts at position 300 so the user can
 * scroll both ways. A fling helper reports each settled page view. That updates lastPosition and
 * currentIndex and posts a message through the handler, which calls every PageListener. Touch,
 * attach, detach and window visibility cancel or reschedule the auto-run messages.
 */
package com.sh.commonviews.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import fling.DialogManager;

/**
 * 循环无限滚动
 */
public class LoopPageRecyclerView extends RecyclerView {

    /**
     * The adapter actually installed on the RecyclerView. It is rebuilt on every setPageAdapter
     * call.
     */
    public WrappedAdapter innerAdapter;//自赋值Adapter
    public PageAdapter pageAdapter;//外部传入的Adapter
    /**
     * Null until the first addPageListener. The handler checks for null before looping over it.
     */
    public List<PageListener> listeners;

    public LoopPageRecyclerView(Context context) {
        super(context);
        initFling();
    }

    public LoopPageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFling();
    }

    public LoopPageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFling();
    }

    /**
     * Pressing cancels pending auto-run messages, and lifting or cancelling schedules them again.
     * The event is always passed on, so normal scrolling still works.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setAutoRun(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAutoRun(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addPageListener(PageListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * The page index travels in arg1 and the view in obj. The handler's Handle_Switch case unpacks
     * both after the delay.
     */
    public final void sendPageMessage(int page, long delay, View currentDescriptor) {
        Message msg = handler.obtainMessage(Handle_Switch, page, 0);
        msg.obj = currentDescriptor;
        handler.sendMessageDelayed(msg, delay);
    }


    public int getCurrentItem() {
        return currentIndex;
    }

    public PageAdapter getPageAdapter() {
        return pageAdapter;
    }

    /**
     * After notifying, an existing position (lastPosition > 0) is kept. Otherwise, with two or
     * more pages, it jumps to START_POSITION. A single page has an item count of 1, so there is
     * nowhere to jump.
     */
    public void refreshPages() {
        if (null != innerAdapter && null != pageAdapter) {
            innerAdapter.notifyDataSetChanged();
            int realCount = pageAdapter.getRealCount();
            if (lastPosition > 0) {
                return;
            }
            if (realCount > 1) {
                scrollToPosition(START_POSITION);
                lastPosition = START_POSITION;
            }
        }
    }

    public DialogManager flingHelper;

    public final void initFling() {
        setHasFixedSize(true);
        // The helper is stored so setSpeed can reach it. Its onPageSelected receives the view that
        // settled after a fling.
        setOnFlingListener(flingHelper = new DialogManager(this) {
            @Override
            public void onPageSelected(View view) {
                handler.removeMessages(Handle_Start_AutoPlay);
                boolean isNewView = true;
                Log.d("LoopPageRecyclerView", "View :" + view);
                if (null == pageAdapter) {
                    return;
                }

                int realCount = pageAdapter.getRealCount();
                lastPosition = LoopPageRecyclerView.this.getChildAdapterPosition(view);

                currentIndex = pageAdapter.getRealPosition(lastPosition);
                // Example with 3 pages: a settle at 301 through 702 counts as not new. A settle at
                // 300 or below, or at 703 or above, schedules Handle_Start_AutoPlay after 1 s,
                // which jumps to currentIndex + 300.
                if (lastPosition > START_POSITION) {
                    if (lastPosition < START_POSITION + realCount + 400) {
                        isNewView = false;
                    }
                }
                if (isNewView) {
                    handler.sendEmptyMessageDelayed(Handle_Start_AutoPlay, 1000);
                }
                // Listeners hear about the settled page 10 ms later, with the settled view passed
                // along.
                sendPageMessage(currentIndex, 10, view);
            }
        });
    }

    public void setSpeed(float speed) {
        if (null != flingHelper && speed > 0) {
            flingHelper.setSpeed(speed);
        }
    }

    /**
     * 使用 setPageAdapter设置数据
     */
    @Override
    @Deprecated
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any direct call throws. Only setPageAdapter installs an adapter, through
        // super.setAdapter.
        throw new NullPointerException("请使用 setPageAdapter");
    }

    /**
     * 设置是否自动切换
     */
    public void setAutoRun(boolean isAutoRun) {
        // Both kinds of pending auto messages are cleared first, so repeated calls never stack
        // them. A new one is scheduled 5 s later only when enabling with an adapter present.
        handler.removeMessages(Handle_Start_AutoPlay);
        handler.removeMessages(Handle_Auto_Run);
        if (isAutoRun) {
            if (null != pageAdapter) {
                handler.sendEmptyMessageDelayed(Handle_Auto_Run, 5000);
            }
        }
    }

    /**
     * 设置当前位置
     */
    public void setCurrentItem(int index) {
        // Ignored when no adapter is set or the index is already current. Because START_POSITION
        // maps to real index 0, the adapter position index + 300 shows page index. Listeners are
        // notified 300 ms later with no view.
        if (null != pageAdapter && currentIndex != index && index <= pageAdapter.getRealCount()) {
            lastPosition = index + START_POSITION;
            currentIndex = index;
            scrollToPosition(lastPosition);
            sendPageMessage(index, 300, null);
        }
    }

    /**
     * A null adapter stops auto-run and detaches everything. A non-null one is wrapped and, with
     * two or more pages, parked at START_POSITION.
     */
    public void setPageAdapter(PageAdapter adapter) {
        if (null != adapter) {
            this.pageAdapter = adapter;
            innerAdapter = new WrappedAdapter(adapter);
            super.setAdapter(innerAdapter);
            int realCount = adapter.getRealCount();
            if (realCount > 1) {
                lastPosition = START_POSITION;
                scrollToPosition(START_POSITION);
            }
            setAutoRun(true);
        } else {
            setAutoRun(false);
            super.setAdapter(null);
            this.pageAdapter = null;
            this.innerAdapter = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoRun(true);
    }


    @Override
    public void onDetachedFromWindow() {
        // Auto-run is stopped before the base detach, and the current page position is re-applied.
        setAutoRun(false);
        scrollToPosition(lastPosition);
        super.onDetachedFromWindow();

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto-run stays scheduled only while the window is VISIBLE.
        setAutoRun(visibility == VISIBLE);
    }

    private static final int Handle_Auto_Run = 1;
    private static final int Handle_Start_AutoPlay = 2;
    private static final int Handle_Switch = 3;
    /**
     * Also used by getRealPosition, so this adapter position always maps to real index 0.
     */
    private static final int START_POSITION = 300;


    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case Handle_Start_AutoPlay: {
                    int newPos = currentIndex + START_POSITION;
                    scrollToPosition(newPos);
                    lastPosition = newPos;
                    break;
                }
                case Handle_Switch: {
                    Log.d("LoopPageRecyclerView", "currentitem " + msg.arg1);

                    View currentShowItem = null;

                    Object obj = msg.obj;
                    if (obj instanceof View) {
                        currentShowItem = (View) obj;
                    } else {
                        // Without a passed view, as after setCurrentItem, the holder at
                        // lastPosition is looked up. It is null if not laid out yet, and then
                        // listeners get a null view.
                        ViewHolder viewHolder = findViewHolderForLayoutPosition(lastPosition);
                        if (viewHolder != null) {
                            currentShowItem = viewHolder.itemView;
                        }
                    }
                    if (null != listeners) {
                        for (PageListener listener : listeners) {
                            listener.onPageItemShown(msg.arg1, currentShowItem);
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Both are -1 until the first settle, setCurrentItem, or park at START_POSITION.
     */
    public int currentIndex = -1;
    public int lastPosition = -1;

    public static class WrappedAdapter extends RecyclerView.Adapter<PageViewHolder> {
        public final PageAdapter<PageViewHolder> pageAdapter;

        public WrappedAdapter(PageAdapter<PageViewHolder> adapter) {
            pageAdapter = adapter;
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return pageAdapter.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // holder.position keeps the real index, not the adapter position. resetHolder sets it
            // back to NO_POSITION when the holder is recycled.
            int realPosition = pageAdapter.getRealPosition(position);
            holder.position = realPosition;
            pageAdapter.bindViewHolder(holder, realPosition);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onViewRecycled(@NonNull PageViewHolder holder) {
            pageAdapter.resetHolder(holder);
        }

        @Override
        public int getItemCount() {
            // Fewer than two pages means no looping. For example, 4 pages give 1004 positions,
            // about 300 behind the start and 704 ahead.
            int realCount = pageAdapter.getRealCount();
            if (realCount >= 2) {
                realCount = realCount + 1000;
            }
            return realCount;
        }

        @Override
        public long getItemId(int position) {
            return pageAdapter.getItemId2(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the real index, so a page keeps its type at every loop
            // position.
            return pageAdapter.getItemViewType2(pageAdapter.getRealPosition(position));
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // The flag is forwarded only to PageAdapter.setStableIds; super is not called.
            pageAdapter.setStableIds(hasStableIds);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull PageViewHolder holder) {
            pageAdapter.onViewAttached(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull PageViewHolder holder) {
            pageAdapter.onViewDetached(holder);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            pageAdapter.onRecyclerAttached(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            pageAdapter.onRecyclerDetached(recyclerView);
        }
    }

    /**
     * <p>
     * 用于处理分页循环切换的holder
     * </P>
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The real page index while bound, or NO_POSITION after recycling.
         */
        public int position;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            new SparseArray<>();
        }
    }

    /**
     * 中间处理切换的Listener
     */
    public interface PageListener {
        /**
         * Called on the handler's thread with the real page index. The view may be null.
         */
        void onPageItemShown(int position, View view);
    }


    /**
     * 产生对象
     */
    public static abstract class PageAdapter<VH extends PageViewHolder> {
        public abstract int getRealCount();

        public abstract VH createViewHolder(ViewGroup parent, int viewType);

        public abstract void bindViewHolder(VH holder, int realPosition);

        public void resetHolder(VH holder) {
            holder.position = RecyclerView.NO_POSITION;
        }

        public int getItemViewType2(int realPosition) {
            return 0;
        }

        /**
         * @param position
         * @return itemID
         */
        public long getItemId2(int position) {
            return RecyclerView.NO_ID;
        }

        /**
         * 设置是否稳定的ID
         *
         * @param hasStabled
         */
        public void setStableIds(boolean hasStabled) {
        }


        public void onRecyclerAttached(@NonNull RecyclerView recyclerView) {

        }

        public void onRecyclerDetached(@NonNull RecyclerView recyclerView) {

        }

        /**
         * 进行view添加
         *
         * @param holder
         */
        public void onViewAttached(@NonNull VH holder) {

        }

        /**
         * 进行View移除
         *
         * @param holder
         */
        public void onViewDetached(@NonNull VH holder) {

        }

        /**
         * 获取真实Position
         *
         * @param position
         * @return realposition
         */
        public final int getRealPosition(int position) {
            // Example: with 7 pages, start = 300 % 7 = 6 and startI = 1. Position 5 gives 1 + 5 =
            // 6, position 6 gives 0, and position 300 gives 294 % 7 = 0. When 300 divides evenly,
            // as with 3 pages, it is plain position % realCount. Counts below 2 return the
            // position unchanged.
            int realCount = getRealCount();
            if (realCount < 2) {
                return position;
            }
            int start = START_POSITION % realCount;
            if (start == 0) {
                return position % realCount;
            }
            int startI = realCount - start;
            if (position < start) {
                return startI + position;
            }
            return (position - start) % realCount;
        }
    }


}
