/*
 * Full-screen pager over a user list that is read from a stored string, where each page plays the
 * user's video cover in one shared video view or shows an image cover. Page indexes are virtually
 * endless. The start index sits near Integer.MAX_VALUE / 2, aligned to the list size, so an index
 * modulo the size picks the user. Each page change can trigger load-more near the end of the list,
 * hides the first-launch guide, and moves the single video view into the selected page's
 * container. On first launch a Handler shows an SVGA guide after three seconds. User events
 * arriving through EventBus, registered in onCreateContent and released in onDestroy, update the
 * follow icon of the current page.
 */
package c.m.m.usertransition;

import app.api.ApiFactory;

import app.base.BaseController;
import app.base.ImagePresenter;

import adapter.BaseViewHolder;

import transition.ChatView;
import app.usertransition.UserListPresenter;
import app.usertransition.UserListView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.VideoViewWidget;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.module.auth.usertransition.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTransitionWidgetCMMAuth extends VideoViewWidget implements UserListView {

    /**
     * Counts consecutive showPage calls made by setSelectedPage; it is reset to 0 whenever a real
     * page holder is found.
     */
    public int prefetchCount;
    public ChatView adapter;
    public UserListPresenter presenter;
    public ImagePresenter imageLoader;

    /**
     * The message what-code that onAfterCreate posts and handleMessage checks for the delayed
     * guide.
     */
    public int delayMessageId = 1;

    @Override
    public void addViewAction() {

    }

    @Override
    public void showProfile(int position) {
        User data = presenter.getUser(position);
        presenter.getAppController().requestUrl(data.getId());
    }

    public final void preloadMoreIfNeeded(int index) {
        // For example, with 20 users, index 215 gives 215 % 20 = 15, which is at least 20 - 5 =
        // 15, so more are loaded unless the last page is reached; index 214 gives 14 and loads
        // nothing.
        if (index % presenter.getUserList().size() >= presenter.getUserList().size() - 5) {
            if (!presenter.isLastPage()) presenter.loadMore();
        }
    }

    @Override
    public void allowDisplayCutout() {
        // The ChatView adapter is built here from the presenter and attached to the pager.
        adapter = new ChatView(presenter, getContext());
        viewPager.setAdapter(adapter);
    }

    public void playGuideAnimation(){
        tipImageView.loadSourceAttribute("usertransition_guide.svga");
    }

    public SVGAImageView tipImageView;

    /**
     * Handles the delayed guide message by marking the first launch done, so later launches skip
     * the guide, and then showing the tip and its dimmed background.
     */
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == delayMessageId) {
                presenter.markFirstLaunchDone();
                // handler自带方法实现定时器
                setVisibility(tipImageView, VISIBLE);
                setVisibility(transitionBgView, VISIBLE);
                playGuideAnimation();
            }
        }
    };

    @Override
    public void showEmpty(boolean isLastPaged) {
        // The last-page flag is ignored; only the adapter is refreshed.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void openChat(int position) {
        User currentUser = presenter.getUser(position);
        // Users are compared by id, so opening a chat with your own profile shows a toast and
        // stops.
        if (currentUser.getId() == presenter.getCurrentUser().getId()) {
            showToast("不能私信自己");
            return;
        }
        // The chat form carries only the target's id and avatar.
        UserForm user = new UserForm();
        user.setUserid(currentUser.getId());
        user.setAvatar_url(currentUser.getAvatar_url());
        presenter.getAppController().startChat(user);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null)
            presenter = new UserListPresenter(this);
        // Unlike the presenter, the image loader is rebuilt on every call to this method.
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The guide is only scheduled on first launch and when the tip view was found; if
        // onCreateContent returned early, tipImageView is still null and nothing is posted.
        if (presenter.isFirstLaunch() && tipImageView != null)
            delayHandler.sendEmptyMessageDelayed(delayMessageId, 3000);
    }

    public UserTransitionWidgetCMMAuth(Context context) {
        super(context);
    }

    public UserTransitionWidgetCMMAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTransitionWidgetCMMAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.user_transition_widget_cmm_auth);
        EventBus.getDefault().register(this);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        String result = (String) presenter.getDataController().getStoredValue("user_list_key", true);
        // With no stored list there is nothing to page through, so the widget closes and skips the
        // rest of setup.
        if (TextUtils.isEmpty(result)) {
            finish();
            return;
        }
        presenter.load(result);
        int tempPosition = presenter.getProtocol().getSelectIndex();
        // For example, with 10 users and select index 3: 2147483647 / 2 = 1073741823, then / 10 =
        // 107374182, then * 10 = 1073741820, and + 3 gives 1073741823. That index % 10 is 3, and
        // there is room to scroll far in both directions.
        int startPosition = (Integer.MAX_VALUE / 2 / presenter.getUserList().size()) * presenter.getUserList().size() + tempPosition;
        selectPage(startPosition, presenter.getUserList().size());
        tipImageView = (SVGAImageView) findViewById(R.id.iv_tip);
        transitionBgView = findViewById(R.id.view_trans_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(User user) {
        // selectedPage is inherited; only an event for the user on the current page changes its
        // follow flag, and the follow icon is hidden while following.
        User chat = presenter.getUser(selectedPage);
        if (user.getId() == chat.getId()) {
            chat.setFollowing(user.isFollowing());
            if (followIconView != null)
                followIconView.setVisibility(chat.isFollowing() ? GONE : VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, playback restarts when the shared video view exists and is not already
        // playing.
        if (videoView == null) return;
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void setSelectedPage(int position) {
        super.setSelectedPage(position);
        preloadMoreIfNeeded(position);

        // The guide stays only on pages whose index is a multiple of the list size, for example
        // 1073741820 with 10 users; any other page hides it.
        if ((position % presenter.getUserList().size()) != 0) {
            setVisibility(tipImageView, GONE);
            setVisibility(transitionBgView, GONE);
        }

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            final BaseViewHolder holder = (BaseViewHolder) view.getTag();
            // Holders at or below the offscreen limit are not treated as real pages. Instead,
            // showPage jumps one full list length ahead and the method returns. Because the check
            // runs before the increment, this happens for counts 0 through 5, six times, until a
            // real holder resets the count.
            if (holder.getAdapterPosition() > getOffscreenPageLimit()) {
                prefetchCount = 0;
                if (holder.getAdapterPosition() == position) {
                    if (videoView == null) break;
                    // The shared video view is released and detached before being attached to the
                    // new page's container.
                    videoView.release();
                    removeFromParent(videoView);

                    User chat = presenter.getUser(position);
                    TikTokView tiktokView = (TikTokView) holder.findView(R.id.tiktok_view);
                    // Video covers get a play URL from the playback manager, with the page's
                    // TikTokView as the only control component; other covers are loaded as an
                    // image into the thumb view.
                    if (chat.isVideoCover()) {
                        String videoUrl = playbackManager.getPlayUrl(chat.getCover_url());
                        videoView.setUrl(videoUrl);
                        controller.removeAllControlComponent();
                        controller.addControlComponent(tiktokView, true);

                        RelativeLayout container = (RelativeLayout) holder.findView(R.id.container);
                        videoView.setCallback(playerCallback);
                        videoView.setRootView(container);
                        videoView.setOnStateChangeListener(playStateListener);
                        videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                            @Override
                            public void onPrepared() {
                                if (holder != null) {
                                    final ImageView imageView = (ImageView) holder.findView(R.id.iv_play);
                                    // post puts the visibility change on the UI thread's queue for
                                    // that view.
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onPlayerReady(IjkVideoView ijkVideoView, int renderType) {

                            }

                            @Override
                            public void onPlayerError(IjkVideoView ijkVideoView, int renderType) {

                            }

                        });
                        videoView.start();
                    } else {
                        imageLoader.loadImageDefault(chat.getCover_url(), tiktokView.getThumbView());
                    }
                    break;
                }
            } else {
                if (prefetchCount > 5) return;
                prefetchCount++;
                showPage(position + presenter.getUserList().size());
                return;
            }
        }
    }


    public View transitionBgView;
    public SVGAImageView followIconView;

    /**
     * Only play state 4 is handled; it hides the guide and its background.
     */
    public VideoView.OnStateChangeListener playStateListener = new VideoView.OnStateChangeListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 4:
                    setVisibility(tipImageView, GONE);
                    setVisibility(transitionBgView, GONE);
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    public MyVideoView.PlayerCallback playerCallback = new MyVideoView.PlayerCallback() {
        @Override
        public boolean isEnabled() {
            // The player's enabled check is delegated to the global config store.
            return ApiFactory.getConfigStore().isEnabled();
        }
    };


}
