/*
 * Plays one video full screen. onCreateContent reads a VideoForm parameter and closes the activity
 * when it or its url is missing; otherwise it builds an IjkVideoView, roots it in the inflated
 * player container, adds a controller with the TikTok overlay and starts looping playback.
 * getPresenter lazily creates an image loader and a call-dialog watcher. onAfterCreate loads the
 * thumbnail into the overlay's thumb view. Playback pauses on onPause and when a call dialog
 * appears, and the player is released in onDestroy.
 */
package c.m.au.fullscreenplay;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.call.dialog.CallDialogListener;
import app.call.dialog.CallDialogWatcher;

import c.m.au.dynamiclist.R;

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 全屏播放视频的页面。
 */
public class CMMFullScreenPlayWidgetAuth extends BaseWidget implements CallDialogListener {

    /**
     * 视频数据
     */
    public VideoForm videoForm;
    /**
     * 图片加载控制器
     */
    public ImagePresenter loadPresenter;
    /**
     * 视频播放控件，主要功能是播放视频，添加更多组件（例如 Controller）可对功能进行扩展
     */
    public IjkVideoView videoView;
    /**
     * 播放前加载的缩略视图，配合控制器使用
     */
    public ImageView ivThumb;
    /**
     * 通话通知
     */
    public CallDialogWatcher callWatcher;

    public CMMFullScreenPlayWidgetAuth(Context context) {
        super(context);
    }

    public CMMFullScreenPlayWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMFullScreenPlayWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 入口的监听事件
     */
    public OnClickListener onentionListern = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is handled; any other view id does nothing.
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();// 返回按钮的事件
            }
        }
    };


    @Override
    public void addViewAction() {

    }

    @Override
    public void onCallDialog() {
        // The null check covers the case where onCreateContent closed the page before creating a
        // player.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public BaseController getPresenter() {
        // Both helpers are created here, but only the watcher is returned as the presenter; the
        // image loader is used directly in onAfterCreate.
        if (loadPresenter==null){
            loadPresenter=new ImagePresenter(-1);
        }
        if (callWatcher==null){
            callWatcher=new CallDialogWatcher(this);
        }
        return callWatcher;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // 缩略图控件未初始化时不加载
        if (ivThumb == null) {
            return;
        }
        // ivThumb is set only on the branch with a url, so this runs only when a player was built.
        loadPresenter.loadImageDefault(videoForm.thumbUrl, ivThumb);
    }

    @Override
    public void onCreateContent() {
        videoForm = (VideoForm) getParam();
        if (videoForm == null || TextUtils.isEmpty(videoForm.url)) {
            // 地址为空，关闭页面
            getActivity().finish();
        } else {
            StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
            videoView = new IjkVideoView(getContext());
            Uri videoUir = Uri.parse(videoForm.url);
            if (TextUtils.isEmpty(videoUir.getScheme()) || TextUtils.equals("file", videoUir.getScheme())) {
                videoView.setCanCache(false);
            } else {
                videoView.setCanCache(true);
            }
            // Inflating with this widget as root attaches the layout to it directly.
            View curview = LayoutInflater.from(getContext()).inflate(R.layout.cmm_widget_full_screen_play_auth, this);
            // 返回按钮事件
            curview.findViewById(R.id.iv_back).setOnClickListener(onentionListern);
            // 播放视图父层——播放视图的父控件
            ViewGroup playViewContainer = curview.findViewById(R.id.player_container);
            //设置播放视图的父节点
            videoView.setRootView(playViewContainer);
            videoView.setUrl(videoForm.url);//设置视频地址

            BaseVideoController controller = new MyVideoController(getContext());

            TikTokView tikTokView = curview.findViewById(R.id.tiktok_view);
            // Stored so onAfterCreate can load the thumbnail into the overlay.
            ivThumb = tikTokView.getThumbView();
            controller.addControlComponent(tikTokView, true);
            videoView.setVideoController(controller);
            // Looping keeps the clip replaying until the page is left.
            videoView.setLooping(true);
            videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
