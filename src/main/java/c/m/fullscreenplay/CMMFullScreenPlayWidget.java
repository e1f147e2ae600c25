/*
 * Shows one video full screen and plays it on a loop, taking the VideoForm passed to the widget as
 * its parameter. onCreateContent checks that form and finishes the activity when there is no URL.
 * Otherwise it builds the IjkVideoView, inflates the layout, attaches the player and its
 * controller, and starts playback. onAfterCreate then loads the thumbnail into the thumb view that
 * onCreateContent took from the TikTokView, using the imageLoader that getPresenter creates.
 * pausePlayback and onPause pause the player, and onDestroy releases it. Each of these checks for
 * a null player, because the early finish leaves playerView unset.
 */
package c.m.fullscreenplay;

import fullscreen.PausableView;
import fullscreen.PlayPresenter;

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

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.module.dynamiclist.R;

public class CMMFullScreenPlayWidget extends BaseWidget implements PausableView {
    public PlayPresenter presenter;
    public VideoForm videoForm;

    public IjkVideoView playerView;
    public ImagePresenter imageLoader;
    public ImageView thumbView;
    public CMMFullScreenPlayWidget(Context context) {
        super(context);
    }

    public CMMFullScreenPlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMFullScreenPlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public void pausePlayback() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * Finishes the hosting activity, but only for clicks whose view id is the back button.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

    /**
     * Creates imageLoader and presenter lazily, only on the first call, and returns the same
     * presenter afterwards.
     */
    @Override
    public BaseController getPresenter() {
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        if (presenter == null) {
            presenter = new PlayPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // thumbView is set only when onCreateContent got past its URL check, so a non-null
        // thumbView also means videoForm is non-null when it is read below.
        if (thumbView == null) {
            return;
        }
        imageLoader.loadImageDefault(videoForm.thumbUrl, thumbView);
    }

    @Override
    public void onCreateContent() {
        videoForm = (VideoForm) getParam();
        // A missing form or an empty URL closes the screen before any player is created.
        if(this.videoForm == null || TextUtils.isEmpty(this.videoForm.url)){
            getActivity().finish();
            return;
        }

        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);

        playerView = new IjkVideoView(getContext());

        Uri uri = Uri.parse(videoForm.url);
        if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.equals("file", uri.getScheme())) {
            playerView.setCanCache(true);
        } else {
            playerView.setCanCache(false);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.cmm_widget_full_screen_play,this);
        view.findViewById(R.id.iv_back).setOnClickListener(backClickListener);

        ViewGroup viewGroup = view.findViewById(R.id.player_container);
        playerView.setRootView(viewGroup);
        playerView.setUrl(videoForm.url);
        BaseVideoController controller = new MyVideoController(getContext());


        TikTokView tikTokView = view.findViewById(R.id.tiktok_view);
        // Keeps the thumbnail view so that onAfterCreate can load videoForm.thumbUrl into it
        // later.
        thumbView = tikTokView.getThumbView();
        controller.addControlComponent(tikTokView,true);

        playerView.setVideoController(controller);
        playerView.setLooping(true);
        playerView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        //播放
        playerView.start();
    }



    @Override
    public void onDestroy() {
        // Releasing frees the native player, and pausing in onPause stops sound while the screen
        // is in the background.
        super.onDestroy();
        //释放播放器
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
    }
}
