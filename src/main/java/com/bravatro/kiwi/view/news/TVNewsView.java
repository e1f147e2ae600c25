package com.bravatro.kiwi.view.news;

import svga.SvgaCallback;

import app.threadpool.AppExecutors;

import app.api.ApiFactory;

import movement.MovementMethodProvider;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.DownloadCallback;

import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.Televisions;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import java.util.LinkedList;

import typedlist.DownloadResult;

public class TVNewsView extends FrameLayout {
    public SVGAImageView svgaImage;
    public View rootView;
    public View infoLayout;
    public ScrollTextView headlineText;
    public ScrollTextView tvContent;
    public TextView lockText;
    public Televisions currentTelevision;
    public int countdown;
    public ActionCallback callback;
    public static long lastClickTime;
    public LinkedList<Televisions> queue = new LinkedList<>();
    /**
     * Flag indicating whether a television animation is currently playing.
     */
    public boolean isShowing = false;

    public HtmlTextView.LinkClickCallback linkListener = new HtmlTextView.LinkClickCallback() {
        @Override
        public void onLinkClick(@NonNull View widget, @NonNull String url) {
            if (!isThrottled()) {
                handleLink(url);
            }
        }

        @Override
        public void onEmptyLinkClick() {
            HtmlTextView.LinkClickCallback.super.onEmptyLinkClick();
        }
    };

    public Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 0:
                    countdown--;
                    if (countdown == 0) {
                        timerHandler.removeMessages(0);
                        animateOut();
                        return;
                    }
                    timerHandler.sendEmptyMessageDelayed(0, 1000L);
                    break;
                case 1:
                    countdown--;
                    if (countdown == 0) {
                        lockText.setText("0s");
                        lockText.setVisibility(View.GONE);
                        timerHandler.removeMessages(1);
                        animateOut();
                    } else {
                        lockText.setText(countdown + "s");
                        Message nextTick = timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(nextTick, 1000);
                    }
                    break;
            }
        }
    };


    public TVNewsView(Context context) {
        super(context);
    }

    public TVNewsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateOut() {
        int animId = R.anim.televisions_anim_out;
        Animation anim = AnimationUtils.loadAnimation(getContext(), animId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.setVisibility(View.GONE);
                isShowing = false;
                if(queue.size() > 0){
                    showNext();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(anim);
    }

    public void enqueue(Televisions televisions) {
        queue.offer(televisions);
        showNext();
    }

    public void loadSvga(@NonNull SVGAImageView svgaView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Set Svga callback
        svgaView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                svgaView.setTag(0);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onProgress(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }
        });
        svgaView.setTag(1);
        svgaView.setImageDrawable(null);
        svgaView.loadSvga(url, new CustomerCallback() {
            @Override
            public void customerCallback(int code) {
                svgaView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == -1) {
                            svgaView.setTag(0);
                        } else {
                            svgaView.setVisibility(View.VISIBLE);
                        }
                        rootView.setVisibility(View.VISIBLE);
                        animateIn();
                        // Tag 2 means the view was reset while loading
                        if (svgaView.getTag() != null && (int) svgaView.getTag() == 2) {
                            svgaView.stopAnimation(true);
                            svgaView.setAnimation(null);
                            svgaView.setTag(0);
                        }
                    }
                });
            }
        });
    }

    public void reset() {
        queue.clear();
        if (svgaImage != null) {
            svgaImage.stopAnimation(true);
            svgaImage.setAnimation(null);
            svgaImage.setImageDrawable(null);
            svgaImage.setTag(2);
            svgaImage.setVisibility(View.GONE);
            svgaImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    svgaImage.setTag(0);
                }
            }, 100);
        }
        removeAllViews();
        rootView = null;
        isShowing = false;
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void handleLink(String url) {
        if (url.startsWith("app://groups/enter")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String groupId = clientUrl.getQuery("id");
            String redPacketId = clientUrl.getQuery("red_packet_id");
            if (callback != null) {
                callback.onGroupEnter(groupId, redPacketId);
            }
        } else if (url.startsWith("app://family/chats")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String familyId = clientUrl.getQuery("family_id");
            String redPacketId = clientUrl.getQuery("red_packet_id");
            if (callback != null) {
                callback.onFamilyChat(familyId, redPacketId);
            }
        } else {
            ApiFactory.getConfigStore().openUrl(url);
        }
    }

    public boolean isThrottled() {
        long now = System.currentTimeMillis();
        if ((now - lastClickTime) < 600) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public final void loadBackground(Televisions televisions) {
        DownloadUtil.load(televisions.getBg_url(), new DownloadCallback() {
            @Override
            public void weexCallback(String path, DownloadResult result) {
                if (!TextUtils.isEmpty(path)) {
                    TVNewsView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgaImage != null) {
                                svgaImage.setVisibility(View.GONE);
                                loadSvga(svgaImage, path);
                            }
                        }
                    });
                } else {
                    TVNewsView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rootView != null) {
                                rootView.setVisibility(View.GONE);
                            }
                            isShowing = false;
                            showNext();
                        }
                    });
                }
            }
        });
    }

    public void showNext() {
        if (isShowing) {
            return;
        }
        Televisions televisions = queue.poll();
        if (televisions == null) {
            return;
        }
        currentTelevision = televisions;
        isShowing = true;
        initViews();
        countdown = televisions.getSeconds();
        rootView.setVisibility(View.GONE);
        headlineText.setImageSize(21, 17);
        headlineText.setDrawableOffsets(new int[]{0, -10, 5, -10}, new int[]{0, -12, 5, -10});
        tvContent.setVisibility(View.GONE);
        headlineText.setVisibility(View.GONE);
        svgaImage.setVisibility(View.GONE);
        if (televisions.isHeadLines()) {
            StringBuffer sb = new StringBuffer();
            if (televisions.isAnonymous()) {
                sb.append("<font color='#838383'>" + TextUtils.htmlEncode(String.valueOf(televisions.getNickname())) + "</font>");
                sb.append("<img src='" + televisions.getNoble_icon_url() + "'>");
            } else {
                sb.append("<font color='#9543FE'>");
                sb.append("<a href='app://users/profile?user_id=" + televisions.getUser_id() + "'>");
                sb.append(TextUtils.htmlEncode(String.valueOf(televisions.getNickname())) + " </font> ");
                sb.append("<img src='" + televisions.getNoble_icon_url() + "'>");
            }
            sb.append(televisions.getContent());
            headlineText.setHtmlText(sb.toString());
            headlineText.setVisibility(View.VISIBLE);
            lockText.setVisibility(View.VISIBLE);
            lockText.setText(countdown + "s");
            loadBackground(televisions);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setHtmlText(televisions.getContent());
            rootView.setVisibility(View.VISIBLE);
            animateIn();
        }
        tvContent.setMovementMethod(MovementMethodProvider.get());
        headlineText.setMovementMethod(MovementMethodProvider.get());
    }

    public void setCallBack(ActionCallback callback) {
        this.callback = callback;
    }


    public void animateIn() {
        rootView.clearAnimation();
        isShowing = true;
        int animId = R.anim.televisions_anim_enter;
        Animation anim = AnimationUtils.loadAnimation(getContext(), animId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (timerHandler == null) {
                    return;
                }
                if (currentTelevision.isHeadLines()) {
                    headlineText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            headlineText.configureMarquee();
                        }
                    }, 300);
                    timerHandler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    tvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvContent.configureMarquee();
                        }
                    }, 300);
                    timerHandler.sendEmptyMessageDelayed(0, 1000L);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(anim);
    }

    public final void initViews() {
        if (rootView != null) {
            return;
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_news, null);
        infoLayout = rootView.findViewById(R.id.fl_info);
        svgaImage = rootView.findViewById(R.id.iv_news_svga);
        lockText = rootView.findViewById(R.id.tv_lock);
        tvContent = rootView.findViewById(R.id.tv_tv_content);
        headlineText = rootView.findViewById(R.id.tv_news_content);
        headlineText.setCallback(linkListener);
        tvContent.setCallback(linkListener);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        layoutParams.height = DisplayHelper.dp2px(32);
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30);
        infoLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams svgaParams = (RelativeLayout.LayoutParams) svgaImage.getLayoutParams();
        svgaParams.height = DisplayHelper.dp2px(32);
        svgaParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30);
        svgaImage.setLayoutParams(svgaParams);
        svgaImage.post(new Runnable() {
            @Override
            public void run() {
                svgaImage.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayHelper.dp2px(15));
                    }
                });
            }
        });
        svgaImage.setClipToOutline(true);
        addView(rootView);
    }

    public interface ActionCallback {
        void onGroupEnter(String id, String redPacketId);
        void onFamilyChat(String familyId, String redPacketId);
    }
}
