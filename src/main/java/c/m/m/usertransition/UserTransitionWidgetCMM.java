/*
 * The same user-browsing screen, built on VideoViewWidget's view pager and recycler view. Looping
 * comes from starting near the middle of the int range and mapping each page to a user by its
 * remainder modulo the user count. allowDisplayCutout installs a UserCardAdapter, onCreateContent
 * loads the list and selects the starting page, and setSelectedPage finds the child holder for the
 * new page, moves the shared player into it and may start that user's guide animation. The tip
 * overlay, the follow animation and the EventBus follow updates work as in the list-based screen,
 * and onResume restarts a stopped player.
 */
package c.m.m.usertransition;

import com.opensource.svgaplayer.SVGAVideoEntity;

import adapter.BaseViewHolder;

import app.base.BaseController;
import app.base.ImagePresenter;

import app.usertransition.FollowableUserListView;
import app.usertransition.UserCardAdapter;
import app.usertransition.FollowUserListPresenter;

import app.api.ApiFactory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.model.CustomerCallback;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.VideoViewWidget;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.module.usertransition.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTransitionWidgetCMM extends VideoViewWidget implements FollowableUserListView {

    public FollowUserListPresenter presenter;

    public View transBg;
    public SVGAImageView tipView;
    public SVGAImageView guideView;

    public ImagePresenter imageLoader;

    public SVGAImageView followView;
    public UserCardAdapter pageAdapter;


    /**
     * The guide animation is parsed once and shared by all pages.
     */
    public SVGAVideoEntity guideEntity;
    public int tipMessage = 1;

    public UserTransitionWidgetCMM(Context context) {
        super(context);
    }

    public UserTransitionWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTransitionWidgetCMM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Handler() with no argument binds to the creating thread's Looper. The tip message marks the
     * first launch as done before it shows the overlay and plays the guide.
     */
    public Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == tipMessage) {
                presenter.markFirstLaunchDone();
                setVisibility(tipView, View.VISIBLE);
                setVisibility(transBg, View.VISIBLE);
                playGuide();
            }
        }
    };

    @Override
    public void showProfile(int position) {
        User user = presenter.getUser(position);
        presenter.getDataManager().loadProfile(user.getId());
    }

    /**
     * The guide is shown only for users with a non-zero call_guide_time who are not yet followed.
     * A result of 0 means the SVGA loaded and caches it in guideEntity.
     */
    public final void showGuideIfNeeded(final User user, final SVGAImageView view) {
        if (user.getCall_guide_time() != 0 && !presenter.isFollowed(user)) {
            if (guideEntity == null) {
                view.loadSvgaFileWithCallback("invite_video_guide.svga", new CustomerCallback() {
                    @Override
                    public void customerCallback(int result) {
                        if (result == 0) {
                            guideEntity = view.getVideoEntity();
                            startGuideAnimation(user, view, guideEntity);
                        }
                    }
                });
            } else {
                startGuideAnimation(user, view, guideEntity);
            }
        } else {
            setVisibility(view, View.GONE);
        }
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FollowUserListPresenter(this);
        }
        // imageLoader is rebuilt on every call, including the call from onFollowed.
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        // The base class runs first. The tip is then scheduled after 3000 ms, but only on a first
        // launch once tipView has been found.
        super.onAfterCreate();
        if (presenter.isFirstLaunch() && tipView != null) {
            tipHandler.sendEmptyMessageDelayed(tipMessage, 3000);
        }
    }

    @Override
    public void allowDisplayCutout() {
        // The card adapter is created here, not in onCreateContent; showEmpty checks it for null
        // in case data arrives before this runs.
        pageAdapter = new UserCardAdapter(presenter, getContext());
        viewPager.setAdapter(pageAdapter);
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.user_transition_widget_cmm);
        EventBus.getDefault().register(this);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        String key = (String) presenter.getDataStore().getValue("user_list_key", true);
        // An empty key closes the screen before any page is selected or any view is looked up.
        if (TextUtils.isEmpty(key)) {
            finish();
            return;
        }
        presenter.load(key);

        int selectPosition = presenter.getUserListProtocol().getSelectIndex();
        // Rounds half the int range down to a multiple of the user count, then adds the start
        // index, so the page maps back to that user. With 10 users and index 3: 1073741823 / 10 *
        // 10 = 1073741820, plus 3 gives 1073741823, and 1073741823 % 10 = 3. The list must be
        // non-empty here, because an empty list makes the integer division throw
        // ArithmeticException.
        int pageCount = Integer.MAX_VALUE / 2;
        pageCount = pageCount / presenter.getUsers().size() * presenter.getUsers().size() + selectPosition;
        selectPage(pageCount, presenter.getUsers().size());
        // These lookups run after selectPage, so anything that selectPage triggers sees tipView
        // and transBg still null.
        tipView = (SVGAImageView) findViewById(R.id.iv_tip);
        transBg = findViewById(R.id.view_trans_bg);
    }

    /**
     * Playback is allowed only while the config store reports play as enabled.
     */
    public MyVideoView.Callback playerCallback = new MyVideoView.Callback() {
        @Override
        public boolean canPlay() {
            return ApiFactory.getConfigStore().isPlayEnabled();
        }
    };

    public void playGuide() {
        tipView.loadSourceAttribute("usertransition_guide.svga");
    }

    /**
     * Maps the looping page to a user index first; for example, with 20 users, page 1073741835
     * gives 1073741835 % 20 = 15, which is within 5 of the end, so more users load unless this is
     * the last page.
     */
    public final void loadMoreIfNeeded(int position) {
        int relative = position % presenter.getUsers().size();
        if (relative >= presenter.getUsers().size() - 5 && !presenter.isLastPage()) {
            presenter.loadMore();
        }
    }

    @Override
    public void showEmpty(boolean empty) {
        // Notifies the adapter whatever the flag is; the adapter is null until allowDisplayCutout
        // has run.
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void openChat(int position) {
        // Messaging oneself shows a toast instead; otherwise the target's id and avatar are sent
        // to the config store as a form.
        User toUser = presenter.getUser(position);
        if (toUser.getId() == presenter.getCurrentUser().getId()) {
            showToast("不能私信自己");
            return;
        }
        UserForm form = new UserForm();
        form.setUserid(toUser.getId());
        form.setAvatar_url(toUser.getAvatar_url());
        ApiFactory.getConfigStore().sendUserForm(form);
    }

    @Override
    public void addViewAction() {
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
    }

    @Override
    public void close() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(User user) {
        // The raw selectedPage is passed to getUser; when the ids match, the following flag is
        // copied and the follow button is hidden while following.
        User now = presenter.getUser(selectedPage);
        if (user.getId() == now.getId()) {
            now.setFollowing(user.isFollowing());
            followView.setVisibility(now.isFollowing() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the shared player only when one exists and is not already playing.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onFollowed(int position) {
        // Makes sure presenter exists before it is used to mark the user as following.
        getPresenter();
        if (followView != null) {
            followView.loadSvgaFile("user_transition_follow.svga", 0, 1000);
        }

        User follow = presenter.getUser(position);
        follow.setFollowing(true);
    }

    /**
     * Delay and duration are given in seconds and passed to playVideo as milliseconds; for
     * example, 3 and 4 become 3000 and 4000. When the guide shows, the user is marked as followed,
     * so it is not repeated, and the user's id is reported as the changed cache key.
     */
    public final void startGuideAnimation(final User user, SVGAImageView view, SVGAVideoEntity entity) {
        if (view == null || entity == null || user == null) {
            return;
        }
        view.setShowCallback(new CustomerCallback() {
            @Override
            public void customerCallback(int i) {
                presenter.markFollowed(user);
                presenter.onCacheKeyChanged(String.valueOf(user.getId()));
            }
        });
        view.playVideo(entity, user.getCall_guide_delay_time() * 1000, user.getCall_guide_time() * 1000);
    }

    /**
     * Counts consecutive preload jumps in setSelectedPage; it is reset when a visited child lies
     * past the offscreen limit.
     */
    public int preloadCount;

    @Override
    public void setSelectedPage(int selectedPage) {
        super.setSelectedPage(selectedPage);
        loadMoreIfNeeded(selectedPage);
        // The tip stays only on pages that map to the first user; for example, with 10 users, page
        // 1073741820 keeps it because 1073741820 % 10 = 0.
        int relative = selectedPage % presenter.getUsers().size();
        if (relative != 0) {
            setVisibility(tipView, View.GONE);
            setVisibility(transBg, View.GONE);
        }
        // Walks the attached children in order. A child whose adapter position is within the
        // offscreen page limit makes the method jump one full user cycle ahead with showPage and
        // return, at most 6 times in a row, as preloadCount counts from 0 to 6; a child past the
        // limit resets the count first.
        for (int j = 0; j < recyclerView.getChildCount(); j++) {
            View view = recyclerView.getChildAt(j);
            BaseViewHolder holder = (BaseViewHolder) view.getTag();
            if (holder.getAdapterPosition() <= getOffscreenPageLimit()) {
                if (preloadCount > 5) {
                    return;
                }
                preloadCount++;
                showPage(selectedPage + presenter.getUsers().size());
                return;
            } else {
                preloadCount = 0;
            }
            // Only the holder at exactly the selected adapter position gets the player and the
            // guide.
            if (holder.getAdapterPosition() != selectedPage) {
                continue;
            }
            // With no player, the method returns before covers or guides are set up.
            if (videoView == null) {
                return;
            }
            // Released whatever its state (loading, paused or playing); detaching then moves the
            // shared player into the new container.
            videoView.release();
            VideoViewWidget.removeFromParent(videoView);
            User user = presenter.getUser(selectedPage);
            TikTokView porter = (TikTokView) holder.findView(R.id.tiktok_view);
            // Video covers stream through the shared player, with this page's TikTokView as the
            // only control component; image covers load into the thumb view instead.
            if (user.isVideoCover()) {
                String videoUrl = playbackManager.getPlayUrl(user.getCover_url());
                videoView.setUrl(videoUrl);
                controller.removeAllControlComponent();
                controller.addControlComponent(porter, true);
                RelativeLayout container = (RelativeLayout) holder.findView(R.id.container);
                videoView.setCallback(playerCallback);
                videoView.setRootView(container);
                videoView.setOnStateChangeListener(stateListener);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPrepared() {
                        // Shows the play icon by posting to its view, so the change runs on that
                        // view's thread.
                        if (holder != null) {
                            ImageView ivPlay = (ImageView) holder.findView(R.id.iv_play);
                            ivPlay.post(new Runnable() {
                                @Override
                                public void run() {
                                    ivPlay.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onBufferingChanged(IjkVideoView videoView, int i) {

                    }

                    @Override
                    public void onVideoSizeChanged(IjkVideoView videoView, int i) {

                    }

                });
                videoView.start();
            } else {
                imageLoader.loadImageDefault(user.getCover_url(), porter.getThumbView());
            }


            // The previous page's guide is released before the references move to this holder's
            // views.
            if (guideView != null) {
                guideView.release();
            }
            this.guideView = (SVGAImageView) holder.findView(R.id.svga_guide);
            this.followView = (SVGAImageView) holder.findView(R.id.iv_follow);
            showGuideIfNeeded(user, guideView);
            // Stops at the first matching holder, so the setup runs at most once per selection.
            break;
        }
    }

    public VideoView.OnStateChangeListener stateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // A pause hides the tip overlay and its background.
            if (playState == VideoView.STATE_PAUSED) {
                setVisibility(tipView, View.GONE);
                setVisibility(transBg, View.GONE);
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    };
    // setVisibility(View, int): BaseWidget's final one does the same null-checked call.
}
