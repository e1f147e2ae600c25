/*
 * Queues incoming gifts and plays them in two channels: ordinary gifts go into a fixed set of
 * GiftAnimView rows inside a vertical LinearLayout, and gifts with an SVGA URL play one at a time
 * in a shared SVGAImageView, with a GiftStreamerView banner beside it. enqueueGift is the entry
 * point and starts a 500 ms Timer. Each timer tick retires expired rows and, while a queue is
 * non-empty, posts message 1001 to the handler, which runs drainGiftQueue. drainGiftQueue places
 * at most one ordinary gift and starts at most one SVGA per tick. setGiftContainer must bind the
 * views before anything can be shown, and clearGifts tears everything down.
 */
package com.bravatro.giftanim;

import svga.SvgaCallback;

import app.animation.GiftAnimationBuilder;
import app.animation.SvgaUrlUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.widget.MagicTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼物动画管理类--具体每个礼物的动画都在{@link GiftAnimView}
 * 核心方法drainGiftQueue fillViewAt
 * 外部方法enqueueGift;setGiftContainer
 */
public class GiftAnimationController {
    //普通礼物列表
    public ArrayList<GiftAnimationBuilder> giftList = new ArrayList<>();
    //svga列表
    public ArrayList<GiftAnimationBuilder> svgaUrlList = new ArrayList<>();

    /**
     * Created lazily by startTimer and set back to null by release and cancelTimerIfIdle, so a
     * null value means the next enqueueGift starts a new one.
     */
    public Timer timer;
    /**
     * Each tick records lastActiveTime, recycles finished rows and, if either queue has entries,
     * posts message 1001.
     */
    public TimerTask timerTask;
    /**
     * release sets this to null, and enqueueGift then no longer starts a timer.
     */
    public Context context;
    //上一个svga礼物开始播放的时间
    public long lastSvgaTime = 0;
    //最后一次时间任务执行时间  用于休眠后唤醒执行任务
    public long lastActiveTime = 0;

    /**
     * The tag holds the playback state as an Integer (0 idle, 1 playing, 2 loading).
     * drainGiftQueue unboxes it, so it must be set before the first drain, which setGiftContainer
     * does.
     */
    public SVGAImageView svgaView;
    /**
     * Banner for SVGA gifts. playSvga shows it when a load succeeds and plays its exit animation
     * when the SVGA finishes.
     */
    public GiftStreamerView streamerView;

    //包含了几个View
    public LinearLayout giftContainer;

    /**
     * Only the exit-animation end callback in animateOut synchronizes on this object.
     */
    public Object lock = new Object();
    /**
     * Called at the start of every drainGiftQueue pass; clearGifts sets it to null.
     */
    public QueueListener listener;

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    /**
     * Lets a caller run its own work once per queue drain.
     */
    public interface QueueListener {
        void onTick();
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that creates the controller. Both the queue drain and the health check run there, not
     * on the Timer thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 1001 is sent by the timer task to drain the queues; 1002 is a recurring five-second
            // health check that re-posts itself.
            switch (msg.what) {
                case 1001:
                    drainGiftQueue();
                    break;
                case 1002:
                    scheduleNextCheck();
                    break;
            }
        }
    };

    public GiftAnimationController(Context context) {
        this.context = context;
    }


    /**
     * Stops all playback, empties both queues, hides and detaches every bound view, cancels the
     * timer and drops the handler. Once the handler is null, no further drain or health-check
     * messages are sent.
     */
    public synchronized void clearGifts() {
        MLog.i("gift", "clear gifts");
        if (giftList != null) {
            giftList.clear();
        }
        if (svgaUrlList != null) {
            svgaUrlList.clear();
        }

        if (svgaView != null) {
            // The callback is removed before stopping, so the stop does not trigger onFinished and
            // its banner exit animation.
            svgaView.setCallback(null);
            svgaView.stopAnimation(true);
            svgaView.setTag(0);
            svgaView.setVisibility(View.GONE);
        }
        if (streamerView != null) {
            streamerView.removeAllViews();
            streamerView.setVisibility(View.GONE);
        }
        if (giftContainer != null) {
            giftContainer.removeAllViews();
            giftContainer.setVisibility(View.GONE);
        }
        // The container is set to null before release runs, so release only clears the queue and
        // the timer; the rows were already removed above.
        giftContainer = null;
        listener = null;

        streamerView = null;

        release();
        if (timerTask != null) {
            try {
                timerTask.cancel();
            } catch (Exception e) {
            }
            timerTask = null;
        }
        if (handler != null) {
            handler.removeMessages(1001);
            handler.removeMessages(1002);
            handler = null;
        }
    }

    //把礼物填入一个View(GiftAnimView)并显示
    public final void showGiftInView(GiftAnimationBuilder gift, final GiftAnimView child) {
        // Binds the gift to the row, makes the row visible and plays its entry animation. The
        // caller must already know the row is free.
        child.setAnimMessage(gift);
        child.setVisibility(View.VISIBLE);
        child.playAppearAnimation();
    }

    /**
     * Merges a repeat gift into the row that already shows it. The gift key is taken from the
     * newer gift, and a positive newGift count is added: showing 3, new count 2, gives 5. A zero
     * or negative count adds nothing. A null newGift adds exactly one.
     */
    public final synchronized void bumpGiftCount(GiftAnimView child, GiftAnimationBuilder newGift) {
        //从GiftAnimView中取出礼物
        GiftAnimationBuilder animMessage = child.getAnimMessage();
        if (animMessage == null) return;
        if (newGift != null) {
            animMessage.setGiftKey(newGift.getGiftKey());
            if (newGift.getGiftCount() > 0) {
                animMessage.setGiftCount(animMessage.getGiftCount() + newGift.getGiftCount());
            }
        } else {
            //没有新礼物时数量加一
            animMessage.setGiftCount(animMessage.getGiftCount() + 1);
        }
        // Refreshes the row's last-update time on every merge, not only when the number display
        // changes.
        animMessage.setLastUpdateTime(System.currentTimeMillis());
        if (animMessage.isNumberDirty()) {
            animMessage.setNumberDirty(false);
            animMessage.setLastUpdateTime(System.currentTimeMillis());
            MagicTextView tv = child.findViewById(R.id.mtv_gift_num);
            // The displayed number comes from the number view's tag, not directly from
            // getGiftCount.
            tv.setText("x" + tv.getTag());
            child.pulseNumber(tv);
        }
    }

    /**
     * Runs on the handler thread once per tick. The head of the ordinary queue is merged into a
     * row that already shows the same gift, or else placed into one free row. The SVGA channel is
     * then started, unstuck or hidden, depending on its tag state.
     */
    public synchronized void drainGiftQueue() {
        if (listener != null) {
            listener.onTick();
        }
        //先看普通List
        if (giftList.size() > 0) {
            //返回匹配的View
            GiftAnimView matchingView = findViewForGift(giftList.get(0));
            // A merged gift is removed from the queue here; it never needs a free row.
            if (matchingView != null) {
                bumpGiftCount(matchingView, giftList.remove(0));
            } else {
                //使用既存View
                if (giftContainer != null) {
                    // Scans from the last child to the first and stops at the first free row. With
                    // four rows where rows 3 and 1 are free, row 3 gets the gift. If every row is
                    // busy, the gift stays at the head for the next tick.
                    for (int i = giftContainer.getChildCount() - 1; i >= 0; i--) {
                        //针对第一个真正填入的View 退出循环
                        if (fillViewAt(i)) {
                            break;
                        }
                    }
                }
            }
        }

        //如果svgaView为空 说明还没设置容器
        if (svgaView != null && svgaUrlList.size() > 0) {
            //0 表示空闲 1 表示正在播放 2 表示正在加载
            int tag = (int) svgaView.getTag();

            // Idle (0) or loading (2) both allow the next SVGA to start; lastSvgaTime marks when
            // it started.
            if (tag == 0 || tag == 2) {
                playSvga(svgaView);
                lastSvgaTime = System.currentTimeMillis();
                //如果特效礼物播放10秒还未结束，标签置为0 以便于可以继续播放下一个
            } else if (lastSvgaTime > 0 && (System.currentTimeMillis() - lastSvgaTime) > 10 * 1000) {
                // After 10 s in the playing state, the tag is forced back to 0. The next tick, at
                // most about 500 ms later, then starts the next queued SVGA even if onFinished
                // never arrived.
                if (svgaView != null) {
                    svgaView.setTag(0);
                }
            }
        } else {
            // The SVGA view and banner are hidden only when nothing is playing. This keeps a
            // running animation visible after the queue has emptied.
            if (svgaView != null && (int) svgaView.getTag() != 1) {
                svgaView.setVisibility(View.INVISIBLE);
                if (streamerView != null) {
                    streamerView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 控制中心唯一入口
     */
    public synchronized void enqueueGift(GiftAnimationBuilder message) {

        // A row whose matchesGift accepts this message gets the merged count, and the gift is not
        // queued for a row.
        GiftAnimView view = findViewForGift(message);
        // A gift with an SVGA URL is always queued for full-screen playback, even when it is also
        // merged into a matching row below.
        if (!TextUtils.isEmpty(message.getSvgaUrl()))
            svgaUrlList.add(message);
        // When a row matches, the method returns without starting the timer; the row is already
        // active, which implies a timer is running.
        if (view != null) {
            bumpGiftCount(view, message);
        } else {
            //无豪华礼物
            if (TextUtils.isEmpty(message.getSvgaUrl())) {
                // A priority gift goes to the front and is shown before every gift queued earlier.
                if (message.isPriority()) {
                    giftList.add(0, message);
                } else {
                    giftList.add(message);
                }
                if (giftList.size() > 100) {
                    MLog.w("gift", "giftList to large:" + giftList.size());
                }
                if (MLog.debug) {
                    MLog.i("gift", "giftList:" + giftList.size());
                }
            } else {
                if (svgaUrlList.size() > 100) {
                    MLog.w("gift", "svgaUrlList to large:" + svgaUrlList.size());
                }
                if (MLog.debug) {
                    MLog.i("gift", "svgaUrlList:" + svgaUrlList.size());
                }
            }
            //timer未创建时启动
            if (timer == null && context != null) {
                // The timer only starts when none exists and the controller has not been released,
                // which is signalled by context being non-null.
                startTimer();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels the timer so no more ticks are posted, empties the ordinary queue and detaches
        // the rows. Clearing context blocks enqueueGift from restarting the timer.
        try {
            if (timer != null) {
                try {
                    timer.purge();
                    timer.cancel();
                } catch (Exception ex) {
                }
                timer = null;
            }
            giftList.clear();
            if (giftContainer != null) {
                giftContainer.removeAllViews();
            }
            context = null;
        } catch (Exception e) {
        }
    }

    /**
     * Always replaces the timer fields without checking for an existing timer, so callers cancel
     * the old one first, as scheduleNextCheck does.
     */
    public final synchronized void startTimer() {
        //此方法会走多次
        timer = new Timer();
        // Runs on the Timer's own thread. It only posts a message for the drain, so view work is
        // done by the handler, apart from what recycleFinishedViews posts itself.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MLog.d("gift_task", "礼物定时任务活着");
                lastActiveTime = System.currentTimeMillis();
                // Rows expire independently of the queues, so recycling happens on every tick,
                // even when both queues are empty.
                recycleFinishedViews();

                if (giftList.size() > 0 || svgaUrlList.size() > 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1001);
                    }
                }
            }
        };
        try {
            // Fires at once and then every 500 ms.
            timer.schedule(timerTask, 0, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Health check, re-posted every 5 s. If the last tick is more than 10 s old, for example after
     * the device slept, the timer is cancelled and started again. hasMessages keeps only one check
     * pending.
     */
    public final void scheduleNextCheck() {
        //定时任务超过10秒没有执行时重新启动
        if (lastActiveTime > 0 && System.currentTimeMillis() - lastActiveTime > 10 * 1000) {
            // Cancelled before startTimer, because startTimer overwrites the timer field
            // unconditionally.
            if (timer != null) {
                timer.cancel();
            }
            startTimer();
        }
        if (handler != null) {
            if (!handler.hasMessages(1002)) {
                handler.sendEmptyMessageDelayed(1002, 5 * 1000);
            }
        }
    }

    /**
     * 循环检查当前所有的View
     */
    public synchronized void recycleFinishedViews() {
        // Called from the Timer thread. Hiding is posted to each row's own thread, while
        // animateOut posts its own start.
        if (giftContainer == null || giftContainer.getChildCount() == 0) {
            return;
        }
        // Every child is cast to GiftAnimView, which holds because setGiftContainer only adds
        // GiftAnimView children.
        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            final GiftAnimView giftView = (GiftAnimView) giftContainer.getChildAt(i);
            //如果这个View没有动画资源，直接Hide
            if (giftView.getAnimMessage() == null) {
                // A row with no gift is hidden on its UI thread, since this method runs on the
                // Timer thread.
                giftView.post(new Runnable() {
                    @Override
                    public void run() {
                        giftView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            //判断礼物是否到过期时间
            if (giftView.isExpired()) {
                //启动退出动画
                animateOut(giftView);
                // Clearing the message immediately frees the row, so fillViewAt can reuse it while
                // the exit animation is still playing.
                giftView.setAnimMessage(null);
            }
        }
    }

    /**
     * Checks whether every row is hidden. With no container it reports false, so cancelTimerIfIdle
     * never stops the timer before a container is bound.
     */
    public final boolean allViewsHidden() {
        if (giftContainer == null) {
            return false;
        }
        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            if (giftContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops the timer only when both queues are empty and no row is visible. The next enqueueGift
     * sees a null timer and starts a new one.
     */
    public final void cancelTimerIfIdle() {
        if (giftList.size() == 0 && svgaUrlList.size() == 0 && allViewsHidden()) {
            if (timer != null) {
                timer.cancel();
                timer = null;

                // Runs only after a real cancel, doing one last recycle of rows that expired in
                // the meantime.
                recycleFinishedViews();
            }
        }
    }

    //正在播放的其他礼物控件 也就是非豪华横幅礼物
    public synchronized boolean setGiftContainer(ViewGroup layout) {
        // All three views are looked up in the given layout; only the gift list is required.
        LinearLayout giftList = layout.findViewById(R.id.ll_gift_parent);
        SVGAImageView svgaGift = layout.findViewById(R.id.svga_gift);
        GiftStreamerView streamerView = layout.findViewById(R.id.gift_streamer_view);
        // A missing list or a horizontal list is rejected with false, and nothing is changed.
        if (giftList == null || giftList.getOrientation() == LinearLayout.HORIZONTAL) {
            return false;
        }
        // A different SVGA view replaces the old one: the old one is stopped, and the new one
        // starts idle (tag 0) and hidden. The first five-second health check is scheduled from
        // here.
        if (this.svgaView != svgaGift) {
            if (this.svgaView != null) {
                this.svgaView.stopAnimation(true);
                this.svgaView = null;
            }
            MLog.i("setGiftContainer", "svga is not equal");
            this.svgaView = svgaGift;
            svgaView.stopAnimation(true);
            svgaView.setTag(0);
            svgaView.setVisibility(View.INVISIBLE);
            // handler must still be non-null, so this may not follow clearGifts.
            handler.sendEmptyMessageDelayed(1002, 5 * 1000);
        }

        // Binding the same list again returns early and keeps the current streamer view.
        if (giftContainer == giftList) {
            return true;
        } else if (streamerView != null) {
            this.streamerView = streamerView;
            streamerView.setVisibility(View.INVISIBLE);
        }

        giftList.setVisibility(View.VISIBLE);
        giftContainer = giftList;
        //已有4个View时直接复用
        if (giftContainer.getChildCount() == 4) {
            // A container with exactly four children is treated as already populated, and its rows
            // are emptied and hidden.
            int count = giftContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                GiftAnimView child = (GiftAnimView) giftContainer.getChildAt(i);
                child.setAnimMessage(null);
                child.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        //否则新建4个GiftAnimView
        for (int i = 0; i < 4; i++) {
            // Any other child count gets four more rows appended.
            GiftAnimView giftAnimView = new GiftAnimView(context);
            giftAnimView.setVisibility(View.INVISIBLE);
            giftContainer.addView(giftAnimView);
        }
        return true;
    }


    /**
     * 将礼物压入View
     *
     * @param i 要压入View的索引
     * @return 是否压入成功，View处于空闲状态会判定压入成功
     */
    public boolean fillViewAt(int i) {
        // Precondition: giftList must be non-empty, because its head is removed once the row turns
        // out to be free. drainGiftQueue only calls this when size() > 0.
        if (giftContainer == null) return false;
        GiftAnimView giftContentView = (GiftAnimView) giftContainer.getChildAt(i);
        if (giftContentView.getAnimMessage() != null) {
            return false;
        }
        // The head is taken only after the row is known to be free, so a busy row leaves the queue
        // unchanged.
        GiftAnimationBuilder msg = giftList.remove(0);
        showGiftInView(msg, giftContentView);
        return true;
    }

    /**
     * Returns the first row, by child index, whose matchesGift accepts the message, or null when
     * no container is bound or it has no rows.
     */
    public final GiftAnimView findViewForGift(GiftAnimationBuilder message) {
        if (giftContainer == null || giftContainer.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            GiftAnimView giftcontentview = (GiftAnimView) giftContainer.getChildAt(i);
            //找到可以复用的View
            if (giftcontentview.matchesGift(message)) {
                return giftcontentview;
            }
        }
        return null;
    }

    /**
     * Plays the row's exit animation on the UI thread. When it ends, the row is hidden and the
     * controller checks whether the timer can stop.
     */
    public final synchronized void animateOut(final GiftAnimView giftView) {
        if (giftContainer == null) {
            return;
        }
        // The animation is loaded from context; the caller must not run this after release has set
        // context to null.
        final Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_gift_out);

        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide and idle check run on the UI thread while the Timer thread may be
                // recycling rows, so they synchronize on lock.
                synchronized (lock) {
                    giftView.setVisibility(View.INVISIBLE);
                    cancelTimerIfIdle();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //在View的线程中启动退出动画
        giftContainer.post(new Runnable() {
            @Override
            public void run() {
                // The message is read when the runnable runs, not when animateOut is called. It is
                // marked as exiting only if the row still holds it by then.
                GiftAnimationBuilder animMessage = giftView.getAnimMessage();
                giftView.startAnimation(out);
                if (animMessage != null) {
                    animMessage.setExiting(true);
                }
            }
        });
    }

    /**
     * 播放svga列表中的下一个礼物
     *
     * @param svga
     */
    public synchronized void playSvga(final SVGAImageView svga) {
        // Any previous SVGA is stopped, and each gift plays exactly once.
        svga.stopAnimation(true);
        svga.setLoops(1);
        // On finish the channel returns to idle and the banner plays its exit animation, so the
        // next tick can start the next SVGA.
        svga.setCallback(new SvgaCallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                svga.setTag(0);
                if (streamerView != null) {
                    streamerView.playExitAnimation();
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        //0 表示空闲 1 表示正在播放 2 表示正在加载
        svga.setTag(1);

        // Precondition: svgaUrlList must be non-empty. The tag is set to 1 before the load, so the
        // next ticks do not start another SVGA while this one loads.
        final GiftAnimationBuilder message = svgaUrlList.remove(0);
        // The URL and the frame size are both derived from the message by SvgaUrlUtil. The frame
        // size is computed from the resolved URL.
        String url = SvgaUrlUtil.resolveSvgaUrl(message);
        MLog.d("gift", "" + message);
        if (TextUtils.isEmpty(url)) {
            MLog.d("gift", " svga 空值 " + url + " ;framesize=" + SvgaUrlUtil.resolveFrameSize(url));
        }
        MLog.i("gift", " svga " + url + " ;framesize=" + SvgaUrlUtil.resolveFrameSize(url));
        // Loads with the resolved frame size and reports back through a result code.
        svga.loadSvgaUrlWithFrameSize(url, SvgaUrlUtil.resolveFrameSize(url), new CustomerCallback() {
            @Override
            public void customerCallback(int code) {
                // A load failure (-1) returns the channel to idle at once, so the next tick plays
                // the next SVGA. Any other code shows the banner with this gift and makes the SVGA
                // visible.
                if (code == -1) {
                    svga.setTag(0);
                } else {
                    if (streamerView != null) {
                        streamerView.setVisibility(View.VISIBLE);
                        streamerView.show(message);
                    }
                    svga.setVisibility(View.VISIBLE);
                }
                // A tag of 2 at callback time causes a stop and a reset to idle, whatever the load
                // result was.
                if (svga.getTag() != null && (int) svga.getTag() == 2) {
                    svga.stopAnimation(true);
                    svga.setTag(0);
                }
            }
        });
    }
}
