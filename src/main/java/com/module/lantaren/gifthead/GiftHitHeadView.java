/*
 * Plays queued gift animations over a seat layout. showGift queues the gift while one is running;
 * otherwise it stores the seat source and calls startGift. startGift prepares one reusable centre
 * image plus a pooled fly image per seat view, then loads the gift bitmap. On load the bitmap
 * pulses at the centre, then fly images travel to each seat whose user id is listed by the gift
 * and wobble. After 1400 ms the next queued gift starts, or the view hides and clears isRunning; a
 * failed load skips straight to that queue step.
 */
package com.module.lantaren.gifthead;

import app.threadpool.AppExecutors;

import app.base.ImagePresenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.SeatUser;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.module.lantaren.newviews.VoiceMicSeatView1;
import com.module.lantaren.newviews.LantaRenView1;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 逻辑：先显示礼物图片，再从礼物位置飞往接收礼物的头像，到达用户处，抖动下...最后消失。
 */

public class GiftHitHeadView extends AbsoluteLayout {


    // 麦序
    public LantaRenView1 locationSource;
    /**
     * Built in the constructor as the shared start position for the centre image and every fly
     * image; resetView puts views back on it.
     */
    public AbsoluteLayout.LayoutParams imageLayoutParams;

    public ImagePresenter imageLoader = new ImagePresenter(-1);

    // 当前礼物
    public Gift gift;

    /**
     * Holds gifts that arrive while isRunning is true; they are polled first in, first out after
     * each gift finishes or fails to load.
     */
    public LinkedList<Gift> giftQueue = new LinkedList<>();

    /**
     * Set true by showGift and startGift and cleared only when the queue is found empty after a
     * gift, so showGift keeps queueing until then.
     */
    public boolean isRunning = false;

    // 礼物图片的缩放动画
    public ObjectAnimator hitAnimator;

    public ImageView giftImageView;

    /**
     * Attached once, when hitAnimator is first created, so it runs after every scale pulse and
     * drives the rest of the sequence.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Hides the centre image before the fly images take over from the same start point.
            resetView(giftImageView, imageLayoutParams);

            // 多个ImageView飞向麦序
            playFlyAnimations(1300);

            // 准备消失
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Runs 800 + 600 = 1400 ms after the pulse ends; each fly set takes 300 ms
                    // moving plus 1300 - 500 = 800 ms rotating, 1100 ms in all, so it ends before
                    // the next gift resets the pooled views.
                    Gift poll = giftQueue.poll();
                    if (poll == null) {
                        resetView(giftImageView, imageLayoutParams);
                        setVisibility(GONE);
                        isRunning = false;
                    } else {
                        // Starting the next gift directly keeps isRunning true, so gifts arriving
                        // meanwhile still queue.
                        startGift(poll);
                    }

                }
            }, 800 + 600);

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    // 暂着礼物图片，主要用于飞动画
    public Bitmap giftBitmap;

    // 飞Imageview；该处暂是麦序数量；（飞是纯显示，所以可重复利用）
    public List<ImageView> flyImageViews = new ArrayList<ImageView>();

    public GiftHitHeadView(Context context) {
        this(context, null);
    }

    public GiftHitHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public GiftHitHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 定位gift布局
        int widthPixels = DisplayHelper.getWidthPixels();
        int heightPixels = DisplayHelper.getHeightPixels();

        // Places the image's top-left corner at half the screen size, e.g. on a 1080 x 1920 screen
        // at (540, 960); the wrap-content image extends right and down from there.
        imageLayoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, widthPixels / 2, heightPixels / 2);

    }

    /**
     * Does nothing if either argument is null; otherwise hides the view and restores the given
     * layout params.
     */
    public final void resetView(ImageView img, ViewGroup.LayoutParams layoutParams) {
        if (img != null && layoutParams != null) {
            img.setVisibility(GONE);
            img.setLayoutParams(layoutParams);

        }
    }

    /**
     * 显示礼物图片
     */
    public final void showGiftImage(Bitmap bitmap) {
        if (giftImageView != null) {
            giftImageView.setImageBitmap(bitmap);
            giftImageView.setVisibility(View.VISIBLE);

            // Created once and bound to giftImageView, which is never replaced after its first
            // creation; later calls only restart it with scale 1.2, 0.8, then 1 over 800 ms.
            if (hitAnimator == null) {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.8f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.8f, 1f);
                hitAnimator = ObjectAnimator.ofPropertyValuesHolder(giftImageView, pvhX, pvhY);
                hitAnimator.addListener(animatorListener);
                hitAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }

            hitAnimator.setDuration(800);
            hitAnimator.start();
        }
    }


    public final void startGift(Gift gift) {

        isRunning = true;

        // 添加礼物图片到视图
        if (giftImageView == null) {
            giftImageView = new ImageView(getContext());
            giftImageView.setVisibility(View.GONE);
            addView(giftImageView, imageLayoutParams);
        } else {
            resetView(giftImageView, imageLayoutParams);
        }

        // Uses locationSource without a null check; showGift returns before calling here when it
        // is null, and queued gifts reuse the source stored by the running one.
        int count = locationSource.getLocationViews().size();

        // Grows the pool to one fly image per seat view and never shrinks it, e.g. 3 pooled and 8
        // seats adds 5; pooled views are reset only when no growth is needed.
        if (flyImageViews.size() < count) {

            // 初始化FlyImageViews
            int loopCount = count - flyImageViews.size();
            for (int i = 0; i < loopCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setVisibility(GONE);
                addView(imageView, imageLayoutParams);
                flyImageViews.add(imageView);
            }

        } else {
            // 重置flyImageviews
            for (ImageView imageView : flyImageViews) {
                resetView(imageView, imageLayoutParams);
            }
        }

        this.gift = gift;


        // 得到礼物的bitmap用来显示在头像上或做飞动画.
        imageLoader.loadBitmap(gift.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(final Bitmap obj) {
                super.dataCallback(obj);
                // Both outcomes hand their view work to the main executor, so the callback's
                // thread does not matter.
                if (obj != null) {
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            setBitmap(obj);
                        }
                    });
                } else {
                    // A null bitmap skips this gift and runs the same queue step as the pulse
                    // listener.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Gift poll = giftQueue.poll();
                            if (poll == null) {
                                resetView(giftImageView, imageLayoutParams);
                                setVisibility(GONE);
                                isRunning = false;
                            } else {
                                startGift(poll);
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * Keeps the bitmap for the fly images, which are filled from giftBitmap later in
     * playFlyAnimations.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.giftBitmap = bitmap;

        showGiftImage(bitmap);

    }

    /**
     * 做飞动画。
     */
    public final void playFlyAnimations(long useTime) {

        // 抖动动画
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat("rotation", 0, 15, 0, 15);

        // pvhR is one holder shared by every rotation animator; its values 0, 15, 0, 15 end with
        // the image tilted 15 degrees.
        if (locationSource != null) {

            // Index i picks both the seat view and the fly image at the same position, which
            // startGift sized to at least this count.
            int count = locationSource.getLocationViews().size();

            for (int i = 0; i < count; i++) {

                // 麦位控件相对礼物图片起点的距离（窗口坐标系）
                View child = locationSource.getLocationViews().get(i);

                int[] location = new int[2];
                child.getLocationInWindow(location);

                // Offset from the start point to the seat's window position, e.g. a seat at (200,
                // 600) with start (540, 960) gives left -340, top -360.
                int left = location[0] - imageLayoutParams.x;
                int top = location[1] - imageLayoutParams.y;

                int moveX = 0;
                int moveY = top;
                SeatUser seatUser = null;
                if (child instanceof VoiceMicSeatView1) {

                    final VoiceMicSeatView1 micViewA = (VoiceMicSeatView1) child;

                    // For a 160-pixel seat view the target shifts a quarter width right and an
                    // eighth height down: moveX = -340 + 40 = -300, moveY = -360 + 20 = -340.
                    moveY += micViewA.getHeight() / 8;

                    moveX = left + micViewA.getWidth() / 4;
                    seatUser = micViewA.getSeatUser();
                } else {

                    // 取出视图的tag，tag中可能存有用户对象
                    moveX = left + child.getWidth() / 8;

                    if (child.getTag(child.getId()) != null && child.getTag(child.getId()) instanceof SeatUser) {
                        Object tag = child.getTag(child.getId());
                        if (tag instanceof SeatUser) {
                            seatUser = (SeatUser) tag;
                        }
                    }

                }

                // 只对接收礼物的麦上用户显示飞动画
                if (seatUser != null && gift != null && gift.getUser_ids().contains(String.valueOf(seatUser.getUser_id()))) {

                    // Only seats whose user id, as a string, is in the gift's user list get a fly
                    // image; the rest stay hidden.
                    final ImageView flyImageView = flyImageViews.get(i);
                    flyImageView.setImageBitmap(giftBitmap);
                    // Resets the image to the centre start point so translation runs from there.
                    flyImageView.setLayoutParams(imageLayoutParams);
                    flyImageView.setVisibility(View.VISIBLE);

                    // 0.3秒
                    PropertyValuesHolder pvhTX = PropertyValuesHolder.ofFloat("translationX", 0f, moveX);
                    PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0f, moveY);
                    ObjectAnimator oamove = ObjectAnimator.ofPropertyValuesHolder(flyImageView, pvhTX, pvhTY);
                    oamove.setDuration(300);
                    final ObjectAnimator oaRotate = ObjectAnimator.ofPropertyValuesHolder(flyImageView, pvhR);
                    // With useTime 1300 the wobble lasts 800 ms and starts after the 300 ms move.
                    oaRotate.setDuration(useTime - 500);
                    AnimatorSet set = new AnimatorSet();

                    set.play(oaRotate).after(oamove);

                    // One AccelerateInterpolator set on the AnimatorSet applies to both the move
                    // and the wobble.
                    set.setInterpolator(new AccelerateInterpolator());
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hides the fly image and returns it to the start point once the
                            // wobble ends.
                            resetView(flyImageView, imageLayoutParams);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    set.start();

                }


            }
        }

    }


    /**
     * 显示礼物
     */
    public void showGift(Gift gift, LantaRenView1 locationSource) {

        MLog.d("gift_head", "isStart:" + isRunning + " ;gift" + gift);
        // Queued gifts do not record their own locationSource; they play against the one stored
        // for the running gift.
        if (isRunning) {
            giftQueue.offer(gift);
            return;
        }

        this.locationSource = locationSource;

        // A null source drops this gift and leaves isRunning false.
        if (this.locationSource == null) {
            return;
        }

        // Set after the null check, so a null locationSource does not leave the view marked as
        // running.
        isRunning = true;
        startGift(gift);


    }

}
