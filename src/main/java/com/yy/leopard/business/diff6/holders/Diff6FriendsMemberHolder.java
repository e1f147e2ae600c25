/*
 * Shows a member recommendation card with a countdown to the response's expire time, up to four
 * recommended user avatars, and a banner of position "3" ads from MainActivity.adList. refreshView
 * reads the bound data, writes the remaining time at once, and restarts a one-second
 * CountDownTimer that recomputes the time from the clock on each tick and notifies the Listener
 * when it ends. A lifecycle observer on the activity cancels the timer when the activity is
 * destroyed. Avatar clicks open that user's space, and only slots that hold a user get a click
 * listener, which keeps onClick's list lookups in range.
 */
package com.yy.leopard.business.diff6.holders;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.stx.xhb.androidx.XBanner;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.app.Constant;
import com.yy.leopard.business.friends.response.FriendsMemberChosenResponse;
import com.yy.leopard.business.holder.BaseHolder;
import com.yy.leopard.business.main.MainActivity;
import com.yy.leopard.business.space.OtherSpaceActivity;
import com.yy.leopard.business.square.bean.AdBean;
import com.yy.leopard.comutils.AdApkDownloadUtil;
import com.yy.leopard.databinding.Diff6HolderFriendsMemberBinding;
import com.yy.util.util.DateTimeUtils;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

//交友会员
public class Diff6FriendsMemberHolder extends BaseHolder<FriendsMemberChosenResponse> implements View.OnClickListener {
    private Diff6HolderFriendsMemberBinding mBinding;
    /**
     * Set by refreshView. Timer ticks, avatar clicks and countdown text all read it, so
     * refreshView must run before any of them.
     */
    private FriendsMemberChosenResponse memberChosenResponse;
    /**
     * Only one timer is kept at a time. Both startTimer and stopTimer cancel the current timer and
     * drop the reference.
     */
    private CountDownTimer mTimer;
    private Listener listener;

    /**
     * Notified once, when a started countdown reaches its end.
     */
    public interface Listener {
        void countdownFinish();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private FragmentActivity mActivity;

    public Diff6FriendsMemberHolder(FragmentActivity activity) {
        this.mActivity = activity;
        // Stopping on ON_DESTROY keeps the timer from ticking and writing to the binding after the
        // activity is gone.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    stopTimer();
                }
            }
        });
    }

    @Override
    public View initView() {
        mBinding = inflate(R.layout.diff6_holder_friends_member);
        // The root also routes to onClick. Its id matches no case there, so a tap on it only logs
        // the click event.
        mBinding.getRoot().setOnClickListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        memberChosenResponse = getData();

        // Milliseconds left until expiry. For example, an expire time 60,000 ms ahead gives 60000
        // and about 60 ticks. A time already passed gives a value of zero or less, and the timer
        // then finishes at once and calls the listener.
        long time = memberChosenResponse.getExpireTime() - System.currentTimeMillis();

        startTimer(time);
        // The text is filled right away instead of waiting for the first tick.
        mBinding.tvCountdown.setText(DateTimeUtils.formatTimeAll(time));

        // Slots 0 to 3 take the first four users in order. A missing user clears that avatar's
        // click listener but leaves its current image in place.
        if (memberChosenResponse.getRecommendUsers().size() > 0) {
            FriendsMemberChosenResponse.UserInfoBean response = memberChosenResponse.getRecommendUsers().get(0);
            ImageLoader.getInstance().loadAvatar(mActivity, response.getUserIcon(), mBinding.protraitImage0, R.mipmap.icon_woman_default, R.mipmap.icon_woman_default);
            mBinding.protraitImage0.setOnClickListener(this);
        } else {
            mBinding.protraitImage0.setOnClickListener(null);
        }
        if (memberChosenResponse.getRecommendUsers().size() > 1) {
            FriendsMemberChosenResponse.UserInfoBean response = memberChosenResponse.getRecommendUsers().get(1);
            ImageLoader.getInstance().loadAvatar(mActivity, response.getUserIcon(), mBinding.protraitImage1, R.mipmap.icon_woman_default, R.mipmap.icon_woman_default);
            mBinding.protraitImage1.setOnClickListener(this);
        } else {
            mBinding.protraitImage1.setOnClickListener(null);
        }
        if (memberChosenResponse.getRecommendUsers().size() > 2) {
            FriendsMemberChosenResponse.UserInfoBean response = memberChosenResponse.getRecommendUsers().get(2);
            ImageLoader.getInstance().loadAvatar(mActivity, response.getUserIcon(), mBinding.protraitImage2, R.mipmap.icon_woman_default, R.mipmap.icon_woman_default);
            mBinding.protraitImage2.setOnClickListener(this);
        } else {
            mBinding.protraitImage2.setOnClickListener(null);
        }
        if (memberChosenResponse.getRecommendUsers().size() > 3) {
            FriendsMemberChosenResponse.UserInfoBean response = memberChosenResponse.getRecommendUsers().get(3);
            ImageLoader.getInstance().loadAvatar(mActivity, response.getUserIcon(), mBinding.protraitImage3, R.mipmap.icon_woman_default, R.mipmap.icon_woman_default);
            mBinding.protraitImage3.setOnClickListener(this);
        } else {
            mBinding.protraitImage3.setOnClickListener(null);
        }
        // Ads are filtered again from the shared list on every refresh.
        setAd(MainActivity.adList);
    }

    private void startTimer(long time) {
        // Any earlier timer is cancelled before a new one is built, so a re-bind never leaves two
        // timers writing the same TextView.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is recomputed from the clock instead of using
                // millisUntilFinished, so the text follows the expire time even if ticks arrive
                // late.
                long timeLeft = memberChosenResponse.getExpireTime() - System.currentTimeMillis();
                mBinding.tvCountdown.setText(DateTimeUtils.formatTimeAll(timeLeft));
            }

            @Override
            public void onFinish() {
                // Dropping the timer first means a later refreshView starts from a clean state.
                // The listener is then called, if one is set.
                stopTimer();
                if (listener != null) {
                    listener.countdownFinish();
                }
            }
        };
        mTimer.start();
    }


    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Logged on every tap, including taps on the root.
        UmsAgentApiManager.onFriendsMemberClick();
        FriendsMemberChosenResponse.UserInfoBean response;
        // Each avatar id reads the user at the same index. The earlier refreshView set listeners
        // only where that index exists.
        switch (v.getId()) {
            case R.id.protrait_image0:
                response = memberChosenResponse.getRecommendUsers().get(0);
                OtherSpaceActivity.openActivity(mActivity, response.getUserId(), 41);
                break;
            case R.id.protrait_image1:
                response = memberChosenResponse.getRecommendUsers().get(1);
                OtherSpaceActivity.openActivity(mActivity, response.getUserId(), 41);
                break;
            case R.id.protrait_image2:
                response = memberChosenResponse.getRecommendUsers().get(2);
                OtherSpaceActivity.openActivity(mActivity, response.getUserId(), 41);
                break;
            case R.id.protrait_image3:
                response = memberChosenResponse.getRecommendUsers().get(3);
                OtherSpaceActivity.openActivity(mActivity, response.getUserId(), 41);
                break;
        }
    }

    /**
     * Keeps only ads whose position is "3". If none match, the banner is hidden. adData must not
     * be null, since it is iterated directly.
     */
    public void setAd(List<AdBean> adData) {
        List<AdBean> mAdData = new ArrayList<>();
        for (AdBean adBean : adData) {
            if ("3".equals(adBean.getPosition())) {
                mAdData.add(adBean);
            }
        }
        if (!CollectionUtils.isEmpty(mAdData)) {
            mBinding.banner.setVisibility(View.VISIBLE);
            mBinding.banner.setAutoPalyTime(Constant.BANNER_AUTO_PLAY_SECONDS * 1000);
            mBinding.banner.setBannerData(mAdData);
            // One show event is logged for each matching ad on every call. For example, two
            // matching ads log two events per refresh.
            for (AdBean adBean : mAdData) {
                UmsAgentApiManager.onAdShow(3);
            }
            mBinding.banner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    AdBean item = (AdBean) model;
                    // A URL containing ".gif" goes to the GIF loader; every other URL is loaded as
                    // a static image.
                    if (item.getPicUrl().contains(".gif")) {
                        ImageLoader.getInstance().loadGif(mActivity, item.getPicUrl(), 0, 0, (ImageView) view);
                    } else {
                        ImageLoader.getInstance().loadImage(mActivity, item.getPicUrl(), (ImageView) view, 0, 0);
                    }
                }
            });

            // --> 轮播图点击  <-- //
            mBinding.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object option, View v, int position) {
                    // A position outside the ad list of this call is ignored instead of indexing
                    // past it.
                    if (mAdData.size() > position) {
                        AdApkDownloadUtil.handleAdClick(mActivity, mAdData.get(position));
                        UmsAgentApiManager.onAdClick(3, mAdData.get(position).getAdId());
                    }
                }
            });
        } else {
            mBinding.banner.setVisibility(View.GONE);
        }
    }
}
