/*
 * Queues image URLs and shows them one at a time as an animated overlay: the bitmap is loaded, a
 * start animation runs, then an end animation, whose end starts the next URL. The playing flag and
 * the image's current animation together gate playNext, so enqueue while busy only appends. When
 * nothing is left after an end animation, the view detaches itself from its parent 200 ms later.
 * If the user's notify sound status is 1, one sound plays before loading and another when the end
 * animation starts. isReceiver selects the receiver variants of both animations.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;
import app.audio.player.AudioPlayHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.bravatro.kiwi.R;

import java.util.LinkedList;

public class RingGiftView extends FrameLayout {


    public ImagePresenter imageLoader;
    public ImageView ringImage;
    /**
     * First in, first out: offer appends to the tail and poll takes the head.
     */
    public LinkedList<String> pendingUrls = new LinkedList<>();
    public boolean isReceiver=false;
    /**
     * True from the moment a URL is taken until its bitmap fails to load or its end animation
     * finishes.
     */
    private boolean playing = false;

    public final void removeSelf() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public RingGiftView(@NonNull Context context) {
        this(context, null);
    }

    public RingGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        imageLoader = new ImagePresenter();
        ringImage = LayoutInflater.from(getContext()).inflate(R.layout.layout_ring_gift, this, true).findViewById(R.id.iv_ring);
    }

    public void setSound(boolean status) {

    }

    public void setReceiver(boolean b_isReceiver){
        this.isReceiver=b_isReceiver;
    }

    public void enqueue(String url) {
        pendingUrls.offer(url);
        playNext();
    }

    public final void playNext() {
        Log.i("devlog","动画结束"+ringImage.getAnimation());
        // Starts only when no item is in progress, the image has no animation attached and the
        // queue is not empty.
        if (!playing&&ringImage.getAnimation()==null&&pendingUrls.size() > 0) {
            String url = pendingUrls.poll();
            // An empty URL is dropped without loading, and the rest of the queue waits until the
            // next enqueue call.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            User user = BaseRuntimeData.getInstance().getUser();
            if (user != null && user.getNotify_sound_status()==1){
                AudioPlayHelper.playFromCache("accost_before.mp3",false,1);
            }
            // Set before the asynchronous load so that an enqueue arriving during loading does not
            // start a second load.
            playing = true;
            imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap result) {
                    MLog.i("devlog", " 获取bitmap:" + result);
                    // A failed load clears the flag but does not call playNext, so the remaining
                    // URLs wait for the next enqueue.
                    if (result == null) {
                        playing = false;
                        return;
                    }
                    ringImage.setImageBitmap(result);
                    ringImage.setVisibility(VISIBLE);
                    int startAnimId= R.anim.ring_anim_start;
                    if (isReceiver){
                        startAnimId=R.anim.ring_receiver_anim_start;
                    }
                    Animation startAnim = AnimationUtils.loadAnimation(getContext(), startAnimId);
                    // A repeat count of 1 plays the start animation twice before onAnimationEnd
                    // fires.
                    startAnim.setRepeatCount(1);
                    startAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The end animation is chained from here, and hideListener carries the
                            // cycle on when it finishes.
                            int endAnimId= R.anim.ring_anim_end;
                            if (isReceiver){
                                endAnimId=R.anim.ring_receiver_anim_end;
                            }
                            Animation endAnim = AnimationUtils.loadAnimation(getContext(), endAnimId);
                            endAnim.setAnimationListener(hideListener);
                            endAnim.setRepeatCount(1);
                            ringImage.startAnimation(endAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ringImage.startAnimation(startAnim);
                }
            });
        }
    }


    public Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            User user = BaseRuntimeData.getInstance().getUser();
            if (user != null && user.getNotify_sound_status()==1){
                AudioPlayHelper.playFromCache("accost_after.mp3",false,1);
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            Log.i("devlog", "重新开始");
            // Clearing the animation is required because playNext refuses to start while
            // getAnimation is non-null.
            ringImage.setAnimation(null);
            ringImage.setVisibility(INVISIBLE);
            playing = false;
            playNext();
            // If playNext took another URL, the view stays attached; otherwise it is removed after
            // 200 ms.
            if (playing) {
                return;
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                }
            },200);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
