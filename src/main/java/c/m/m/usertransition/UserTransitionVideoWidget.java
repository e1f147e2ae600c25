/*
 * A full-screen, paged list of users in which the selected page plays that user's video cover, or
 * shows an image cover, in one shared player. onCreateContent reads a list key from the
 * presenter's data store, finishes the activity if the key is empty, loads the list and opens a
 * LoopPageRecyclerView at the protocol's select index. Each selection may load more users, moves
 * the player into the chosen item, and may start a guide animation for that user. A delayed
 * handler message shows a tip overlay once, and EventBus follow events update the follow button on
 * the current page. onCreateContent uses presenter without a null check, so getPresenter must have
 * run first.
 */
package c.m.m.usertransition;

import app.base.view.ViewStateHelper;

import app.base.BaseController;
import app.base.ImagePresenter;

import app.usertransition.FollowableUserListView;
import app.usertransition.UserListAdapter;
import app.usertransition.FollowUserListPresenter;

import app.api.ApiFactory;

import com.opensource.svgaplayer.SVGAVideoEntity;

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
import com.app.player.VideoWidget;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.module.usertransition.R;
import com.sh.commonviews.recyclerview.LoopPageLayoutManager;
import com.sh.commonviews.recyclerview.LoopPageRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTransitionVideoWidget extends VideoWidget implements FollowableUserListView {

    /**
     * Created only in getPresenter; holds the user list, the paging state and the follow state
     * that every callback here reads.
     */
    public FollowUserListPresenter presenter;
    public LoopPageRecyclerView pager;
    public UserListAdapter pageAdapter;
    public View transBg;
    public SVGAImageView tipView;
    public SVGAImageView guideView;

    public ImagePresenter imageLoader;

    public SVGAImageView followView;
    public LoopPageLayoutManager layoutManager;

    public UserTransitionVideoWidget(Context context) {
        super(context);
    }

    public UserTransitionVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTransitionVideoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showProfile(int position) {
        // Resolves the page position to a user and asks the data manager to load that user's
        // profile by id.
        User user = presenter.getUser(position);
        presenter.getDataManager().loadProfile(user.getId());
    }

    /**
     * The guide shows only when the user has a non-zero call_guide_time and the presenter does not
     * yet count them as followed; otherwise the view is hidden. The SVGA file is parsed only while
     * guideEntity is null, and a callback result of 0 stores the entity so later pages reuse it
     * without loading it again.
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

    public void playGuide() {
        tipView.loadSourceAttribute("usertransition_guide.svga");
    }

    /**
     * Cached guide animation that all pages share; it is set on the first successful load and
     * never cleared here.
     */
    public SVGAVideoEntity guideEntity;
    /**
     * The `what` code of the delayed tip message; handleMessage ignores any other code.
     */
    public int tipMessage = 1;
    /**
     * Handler() with no argument binds to the Looper of the thread that builds the widget. On the
     * tip message it first marks the first launch as done, then shows the overlay and its
     * background and plays the guide.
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

    /**
     * presenter is created only once, but imageLoader is replaced on every call, including the
     * call that onFollowed makes.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FollowUserListPresenter(this);
        }
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.user_transition_widget_kiwi_new);
        EventBus.getDefault().register(this);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        // A null or empty key finishes the activity and returns before tipView, transBg and pager
        // are looked up, so they stay null; setVisibility and the null checks below tolerate that.
        String key = (String) presenter.getDataStore().getValue("user_list_key", true);
        if (TextUtils.isEmpty(key)) {
            getActivity().finish();
            return;
        }
        presenter.load(key);

        // Read after load(key) so that the starting page reflects the list that was just loaded.
        int selectPosition = presenter.getUserListProtocol().getSelectIndex();
        tipView = (SVGAImageView) findViewById(R.id.iv_tip);
        transBg = findViewById(R.id.view_trans_bg);

        pager = (LoopPageRecyclerView) findViewById(R.id.lprv);
        initRecyclerView(pager);
        pageAdapter = new UserListAdapter(presenter);
        layoutManager = new LoopPageLayoutManager(getContext(), 1, 25f);
        pager.setLayoutManager(layoutManager);
        pager.setPageAdapter(pageAdapter);
        pager.setCurrentItem(selectPosition);
    }


    /**
     * A pause hides the tip overlay and its background, so the tip never stays over a stopped
     * video.
     */
    public VideoView.OnStateChangeListener stateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_PAUSED) {
                setVisibility(tipView, View.GONE);
                setVisibility(transBg, View.GONE);
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    };

    /**
     * Runs on every page change. It may request more users, keeps the tip only on page 0, moves
     * the shared player into the new item, and then swaps the guide and follow views to those of
     * that item.
     */
    @Override
    public void onItemSelected(int position, View itemView) {
        loadMoreIfNeeded(position);
        if (position != 0) {
            setVisibility(tipView, View.GONE);
            setVisibility(transBg, View.GONE);
        }
        // With no player, the tip handling above still runs, but the video, cover and guide setup
        // is skipped.
        if (videoView == null) {
            return;
        }
        // Releasing and then detaching lets the same player be given the new item's container as
        // its root below.
        videoView.release();
        VideoWidget.removeFromParent(videoView);
        TikTokView porter = (TikTokView) itemView.findViewById(R.id.tiktok_view);
        if (porter != null) {
            // The user comes from the view's tag; if the tag is not a User, the player stays
            // released and detached and the guide views are not swapped.
            User user = itemView.getTag(R.id.tiktok_view) instanceof User ? (User) itemView.getTag(R.id.tiktok_view) : null;
            if (user == null) {
                return;
            }
            // A video cover is streamed through the player with the item's TikTokView as its only
            // control component; any other cover is loaded as an image into the thumb view.
            if (user.isVideoCover()) {
                String videoUrl = playbackManager.getPlayUrl(user.getCover_url());
                videoView.setUrl(videoUrl);
                controller.removeAllControlComponent();
                controller.addControlComponent(porter, true);
                RelativeLayout container = (RelativeLayout) itemView.findViewById(R.id.container);
                videoView.setCallback(playerCallback);
                videoView.setRootView(container);
                videoView.setOnStateChangeListener(stateListener);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPrepared() {
                        // Prepared callbacks may arrive off the UI thread, so the play icon is
                        // shown by posting to its own view.
                        if (itemView != null) {
                            ImageView ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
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


            // The previous item's guide is released before guideView is pointed at the new item,
            // so two guides never play at once.
            if (guideView != null) {
                guideView.release();
            }
            this.guideView = (SVGAImageView) itemView.findViewById(R.id.svga_guide);
            this.followView = (SVGAImageView) itemView.findViewById(R.id.iv_follow);
            showGuideIfNeeded(user, guideView);
        }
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

    /**
     * Null-safe, so the calls can run before the layout lookups or after onCreateContent returns
     * early.
     */
    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAfterCreate() {
        // The tip is scheduled 3000 ms after creation, only on a first launch and only when the
        // layout provided tipView.
        if (presenter.isFirstLaunch() && tipView != null) {
            tipHandler.sendEmptyMessageDelayed(tipMessage, 3000);
        }
    }

    /**
     * Call guide times are scaled by 1000 before playVideo; for example a delay of 2 and a time of
     * 5 pass 2000 and 5000. When the guide shows, the user is marked as followed, so
     * showGuideIfNeeded hides it next time, and the user's id is reported as the changed cache
     * key.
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
     * Refreshes the pages whatever the flag is, then restores the inherited selectedPosition only
     * when it lies past the first page.
     */
    @Override
    public void showEmpty(boolean empty) {
        if (pager != null) {
            pager.refreshPages();
            if (selectedPosition > 0) {
                pager.setCurrentItem(selectedPosition);
            }
        }
    }

    @Override
    public void openChat(int position) {
        // If the target is the current user, a toast is shown and nothing is sent; otherwise a
        // form with the target's id and avatar goes to the config store.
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
    public void requestDataFail(String error) {
        ViewStateHelper.showMessage(this, error);
    }

    @Override
    public void addViewAction() {
    }

    @Override
    public void startRequestData() {
        // A data request starts by showing the empty view, and requestDataFail replaces it with
        // the error message.
        ViewStateHelper.showEmptyView(this);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    /**
     * Unregisters from the same default EventBus that onCreateContent registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an event for the user on the currently selected page counts: its following flag is
     * copied to the cached user, and the follow button hides when following.
     */
    @Subscribe
    public void onEventMainThread(User user) {
        User now = presenter.getUser(selectedPosition);
        if (user.getId() == now.getId()) {
            now.setFollowing(user.isFollowing());
            followView.setVisibility(now.isFollowing() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * getPresenter guarantees that presenter exists. The follow animation plays when the view
     * exists, and the cached user is then marked as following.
     */
    @Override
    public void onFollowed(int position) {
        getPresenter();
        if (followView != null) {
            followView.loadSvgaFile("user_transition_follow.svga", 0, 1000);
        }

        User follow = presenter.getUser(position);
        follow.setFollowing(true);
    }

    /**
     * Loads more once the position is within 5 of the end; for example, with 20 users, position 15
     * triggers a load (15 >= 15) but position 14 does not. Nothing loads after the last page.
     */
    public final void loadMoreIfNeeded(int position) {
        if (position >= presenter.getUsers().size() - 5 && !presenter.isLastPage()) {
            presenter.loadMore();
        }
    }
}
