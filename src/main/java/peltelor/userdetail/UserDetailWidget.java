/*
 * Renders and drives a user profile page that the presenter fills with data. Each onResume and
 * pull-to-refresh asks the presenter to load the user, and its callbacks (showUser, showAbilities,
 * showDynamicStatus, showDefaultGreet, onFollowChanged and others) update the header, the album
 * banner, the voice intro, the guard area and the two tab fragments. One click listener sends taps
 * to presenter requests or router navigation, and one category listener handles picks from both
 * the call-type dialog and the more dialog. The presenter and image presenter are created lazily
 * in getPresenter and must exist before onCreateContent and onAfterCreate run. The isSelf flag is
 * set once in onAfterCreate, and many branches read it.
 */
package peltelor.userdetail;

import adapter.TabFragmentAdapter;

import app.audio.player.AudioPlayer;


import app.videocall.VideoCallManager;

import app.ui.style.ItemStyle;

import app.base.BaseController;
import app.base.ImagePresenter;

import callback.DownloadCallback;

import app.user.profile.AlbumListForm;

import app.format.DurationFormatter;
import app.gift.GiftSender;
import helper.NameplateLoader;

import listener.ConfirmListener;
import listener.NormalClickListener;

import app.profile.ProfilePresenter;
import app.profile.ProfileView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.alibaba.fastjson.JSONObject;

import screen.ScreenInsets;

import svga.SvgaCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.Mount;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.TaskGuide;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.HtmlTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.AddRemarkDialog;
import com.bravatro.kiwi.dialog.SayHelloDialog;
import com.bravatro.kiwi.view.UidTagView;
import com.bravatro.kiwi.view.WeekRankTagView;

import java.util.ArrayList;
import java.util.List;

import peltelor.userdata.UserDataFragment;
import peltelor.userdynamic.UserDynamicFragment;

/**
 * 用户详情
 */
public class UserDetailWidget extends BaseWidget implements ProfileView, GiftView.GiftCallback {

    /**
     * Profile id taken from the launch UserForm in onAfterCreate; every reload, the gift panel
     * setup and gift sending use it.
     */
    public int userId;
    /**
     * Launch parameter; besides the id, its from field picks the camera-busy message in playVoice
     * and seeds fromSource.
     */
    public UserForm userForm;
    public ImagePresenter imagePresenter;
    /**
     * Created lazily in getPresenter; most handlers read the loaded profile through
     * presenter.getUser(), so they only act once a load has finished.
     */
    public ProfilePresenter presenter;
    /**
     * True until the first showUser finishes; it gates the dynamic fragment binding and the
     * initial tab choice so later reloads keep the tab the viewer is on.
     */
    public boolean needRefreshData = true;
    /**
     * True when the shown profile is the signed-in user; set by comparing ids in onAfterCreate and
     * used to switch between edit and visitor behaviour.
     */
    public boolean isSelf;
    /**
     * Holds one dot ImageView per album, built in showUser; setImageBackground matches child index
     * to banner page index.
     */
    public ViewGroup pageIndicator;
    public ViewPager bannerPager;
    public GiftView giftView;
    public UserDynamicFragment dynamicFragment;
    /**
     * Null when idle; created in playVoice, then released and set back to null on a stop tap,
     * onPause and onDestroy.
     */
    public AudioPlayer audioPlayer;
    public AlbumPagerAdapter albumAdapter;
    public UserDataFragment userDataFragment;

    public ImageView moreView;
    public ImageView userBgView;
    public ImageView nobleIcon;
    public ImageView voiceLikeIcon;
    /**
     * Set at the end of showUser; until then a tap on the self more icon is ignored.
     */
    public boolean dataLoaded = false;
    /**
     * Either userForm.from or, when that is empty, the "open" extra from the data controller; the
     * value "feed" makes scheduleFeedTab jump to the dynamic tab.
     */
    public String fromSource;
    public SVGAImageView accostView;
    public SVGAImageView tagView;
    public SVGAImageView nameplateView;
    public AnsenTextView followText;
    public AnsenTextView followTitleView;
    public ImageView authStatusIcon;
    public ImageView redPacketIcon;
    public AddRemarkDialog addRemarkDialog;
    public HtmlTextView authText;
    public HtmlTextView authStatusText;
    public AnsenTextView voiceLengthText;
    public AnsenTextView ageView;
    public View titleTopView;
    public SVGAImageView roomTagView;
    public SVGAImageView superStarTagView;
    /**
     * Five slots filled in onCreateContent; showUser updates slot i with the i-th week rank tag.
     */
    public WeekRankTagView[] weekRankTags;
    public SVGAImageView mountView;

    public AnsenTextView voiceLikeNum;
    public SlidingTabLayout tabLayout;
    public SayHelloDialog sayHelloDialog;
    public AppBarLayout appBarLayout;
    /**
     * Cleared by the first autoPlayVoice call, so auto playback is tried at most once per widget
     * instance even though showUser runs on every reload.
     */
    public boolean firstLoad = true;
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public SVGAImageView voiceStatusView;
    public SVGAImageView accostGuideView;

    public UserDetailWidget(Context context) {
        super(context);
    }

    public UserDetailWidget(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public UserDetailWidget(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Registered on the clickable ids in addViewAction; branches on the view id. Handlers that
     * call presenter.getUser() after a null check skip the action until a profile has loaded.
     */
    public final NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // When an activity is attached, the result is set before finish, and finish also
            // notifies the presenter.
            if (v.getId() == R.id.iv_back || v.getId() == R.id.view_top_left || v.getId() == R.id.iv_title_back) {
                if (getActivity() != null) {
                    setResult();
                }
                finish();

            } else if (v.getId() == R.id.tv_private_message) {
                // Builds a fresh form holding only the loaded user's id and avatar and passes it
                // to the router.
                if (presenter.getUser()!=null){
                    UserForm userForm = new UserForm();
                    userForm.setUserid(presenter.getUser().getId());
                    userForm.setAvatar_url(presenter.getUser().getAvatar_url());
                    presenter.getRouter().sendUserForm(userForm);
                }
            } else if (v.getId() == R.id.tv_bottom_call) {
                // Only starts a request; the dialog of call types is built later in showAbilities.
                presenter.loadAbilities();
            } else if (v.getId() == R.id.tv_bottom_gift) {
                if (giftView != null) {
                    // An empty fr marks a plain gift open; openGifts sets "guard" for the guard
                    // flow. Bag data is refreshed before showing.
                    giftView.setFr("");
                    giftView.refreshBagData();
                    giftView.show();
                }
            } else if (v.getId() == R.id.iv_guard) {
                User user = presenter.getUser();
                if (user != null) {
                    // Requests the guard click url only when the profile, its guard info and the
                    // url are all present.
                    if (user.getGuard_info() != null && !TextUtils.isEmpty(user.getGuard_info().getClick_url())) {
                        presenter.requestUrl(user.getGuard_info().getClick_url());
                    }
                }
            } else if (v.getId() == R.id.rl_accost) {
                presenter.loadRing();
            } else if (v.getId() == R.id.tv_follow || v.getId() == R.id.tv_follow_title) {
                // 关注
                if (presenter.getUser() != null && presenter.getUser().isBlacking()) {
                    // A blocked user cannot be followed from here; toggleFollow runs only when no
                    // block is on record.
                    showToast("你已经拉黑了TA");
                } else {
                    presenter.toggleFollow();
                }
            } else if (v.getId() == R.id.iv_more) {
                // For self the icon is the edit icon and opens the more menu once data has loaded;
                // visitors go through getUserFeedSealStatus to build the options dialog.
                if (isSelf) {
                    if (!dataLoaded) {
                        return;
                    }

                    presenter.getRouter().openMoreMenu();
                } else {
                    getUserFeedSealStatus();
                }
            } else if (v.getId() == R.id.iv_title_more) {
                getUserFeedSealStatus();
            } else if (v.getId() == R.id.svga_voice_status) {
                // Self with audio status -1 or 2 is sent to recording. Otherwise the tap toggles
                // playback, using the running animation as the "playing" signal.
                if (isSelf && presenter.getUser() != null &&
                        (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.getRouter().openVoiceRecord();
                } else {
                    if (voiceStatusView != null && voiceStatusView.isAnimating()) {
                        voiceStatusView.stopAnimation();
                        voiceStatusView.setImageResource(R.mipmap.icon_user_detail_voice_stop);
                        if (audioPlayer != null) {
                            audioPlayer.release();
                        }
                        audioPlayer = null;
                        // On someone else's profile a manual stop stores false under
                        // user_voice_auto_play and a manual play stores true, so autoPlayVoice
                        // follows the viewer's last choice.
                        if (!isSelf){
                            SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                        }
                    }else {
                        playVoice(true);
                        if (!isSelf){
                            SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                        }
                    }

                }
            } else if (v.getId() == R.id.rl_voice || v.getId() == R.id.tv_voice_likenum || v.getId() == R.id.tv_voice_lenth_time) {
                // Same record check as the voice status icon; for other cases a like is sent
                // unless the loaded audio status is 0, and the new count comes back through
                // showAudioLikeCount.
                if (isSelf && presenter.getUser() != null &&
                        (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.getRouter().openVoiceRecord();
                } else {
                    if (presenter.getUser() == null || presenter.getUser().getAudio_status() != 0) {
                        presenter.likeAudio();
                    }
                }
            } else if (v.getId() == R.id.iv_create_dynamic) {
                presenter.getRouter().openCreateDynamic();
            } else if (v.getId() == R.id.rl_authentication) {
                // Only the owner with status -1 or 2 is sent to verification; other taps do
                // nothing.
                if (isSelf && (presenter.getUser().getReal_person_status() == -1 || presenter.getUser().getReal_person_status() == 2)) {
                    presenter.getRouter().openAuthentication();
                }
            } else if (v.getId() == R.id.iv_mount_svga) {
                if (presenter.getUser() == null) {
                    return;
                }
                // Opens the mount click url only when the profile, its mount info and a non-empty
                // url exist.
                Mount mount_info = presenter.getUser().getMount_info();
                if (mount_info == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mount_info.getClick_url())) {
                    presenter.getRouter().openUrl(mount_info.getClick_url());
                }
            } else if (v.getId() == R.id.tv_level_fortune) {
                // Level detail pages open only on the owner's own profile.
                if (isSelf) {
                    presenter.getRouter().openUrl(presenter.getUser().getFortune_level_info().getClick_url());
                }
            } else if (v.getId() == R.id.tv_level_charm) {
                if (isSelf) {
                    presenter.getRouter().openUrl(presenter.getUser().getCharm_level_info().getClick_url());
                }
            } else if (v.getId() == R.id.rl_free_chat_num) {
                requestDefaultGreet();
            } else if (v.getId() == R.id.iv_redpacket) {
                // A task guide profile url takes priority and returns early; without it, only the
                // owner falls through to the more menu.
                TaskGuide task_guide = presenter.getUser().getTask_guide();
                if (task_guide != null && !TextUtils.isEmpty(task_guide.getProfile_client_url())) {
                    presenter.getRouter().openUrl(task_guide.getProfile_client_url());
                    return;
                }
                if (isSelf) {
                    presenter.getRouter().openMoreMenu();
                }
            } else if (v.getId() == R.id.tv_copy_uid) {
                if (presenter.getUser() == null) {
                    return;
                }
                // The super number is copied when present, otherwise the numeric id; for example
                // an empty super number and id 1234 copy "1234".
                if (presenter.getUser() != null) {
                    if (!TextUtils.isEmpty(presenter.getUser().getSuper_number())) {
                        NameplateLoader.copyToClipboard(presenter.getUser().getSuper_number());
                    } else {
                        NameplateLoader.copyToClipboard(String.valueOf(presenter.getUser().getId()));
                    }
                    showToast(R.string.copy_success);
                }
            }
        }
    };
    /**
     * Callback of the greeting dialog: after a send it stores the remaining free chat count on the
     * loaded user and hides the free chat row.
     */
    public SayHelloDialog.SayHelloListener sayHelloListener = new SayHelloDialog.SayHelloListener() {
        @Override
        public void onSend(User user, int remain_num) {
            presenter.getUser().setFree_chat_num(remain_num);
            setVisibility(R.id.rl_free_chat_num, View.GONE);
        }

        @Override
        public void onCommonWords() {
            presenter.getRouter().openCommonWords();
        }
    };
    /**
     * Shared by the call-type dialog from showDialogButtons and the more dialog from
     * showMoreDialog; the item's type string decides the action.
     */
    public SelectCategoryDialog.CategoryItemListener categoryItemListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int pos, ItemStyle style) {
            if (TextUtils.equals(style.getType(), "report")) {
                presenter.getRouter().report(presenter.getUser().getId());
            } else if (TextUtils.equals(style.getType(), "change_black")) {
                presenter.toggleBlock();
            } else if (TextUtils.equals(style.getType(), "change_follow")) {
                presenter.toggleFollow();
            }else if ("video".equals(style.getType())) {
                // If the server button for this call type has a tip popup, the code sets error
                // code -2 and hands the button to updateButton instead of calling; with no
                // matching button or no popup, the call starts directly.
                DialogButton video = presenter.findDialogButton("video");
                if (video != null) {
                        if (video.getTip_popup()!=null){
                            video.setError_code(-2);
                            presenter.updateButton(video,false);
                            return;
                        }else {
                            callUser("video");
                        }
                }else {
                    callUser("video");
                }
            } else if ("audio".equals(style.getType())) {
                // Same tip popup check as the video branch, applied to the audio button.
                DialogButton video = presenter.findDialogButton("audio");
                if (video != null) {
                        if (video.getTip_popup()!=null){
                            video.setError_code(-2);
                            presenter.updateButton(video,false);
                            return;
                        }else {
                            callUser("audio");
                        }

                }else {
                    callUser("audio");
                }
            } else if (TextUtils.equals("add_remark", style.getType())) {
                if (presenter.getUser() == null) {
                    return;
                }
                // A new remark dialog is created for each pick; onRemarkChanged dismisses it and
                // clears the field.
                addRemarkDialog = new AddRemarkDialog(getActivity(),
                        presenter.getUser());
                addRemarkDialog.setCallback(remarkListener);
                addRemarkDialog.show();

            } else if (TextUtils.equals("feed_forbidden", style.getType())) {
                // The extra holds the status given to showMoreDialog and is flipped before the
                // update: 1 sends 0, and any other value sends 1.
                int state = (int) style.getExtra();
                if (state == 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                presenter.updateDynamic(state);
            }
        }
    };
    /**
     * Only confirm forwards the remark; the dialog is closed later in onRemarkChanged once the
     * presenter reports the change.
     */
    public AddRemarkDialog.RemarkDialogListener remarkListener = new AddRemarkDialog.RemarkDialogListener() {
        @Override
        public void onConfirm(String remark) {
            presenter.updateRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };
    /**
     * Attached to the sealed-account notice in showUser, so confirming that notice closes the
     * page.
     */
    public final ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * Shows the new like count and hides the like icon until the one-loop like animation starts,
     * then shows it selected. It returns early if the animation view is not in the layout.
     */
    @Override
    public void showAudioLikeCount(String count) {
        SVGAImageView vgLike = findViewById(R.id.svga_like);
        if (vgLike == null) {
            return;
        }
        voiceLikeNum.setText("" + count);
        voiceLikeIcon.setVisibility(INVISIBLE);
        vgLike.setCallback(new SvgaCallback() {
            @Override
            public void onStart() {
                voiceLikeIcon.setVisibility(VISIBLE);
                voiceLikeIcon.setSelected(true);
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onPause() {
            }
        });
        vgLike.setLoops(1);
        vgLike.loadSourceAttribute("svag_dynamic_like.svga");
    }

    @SuppressLint("ResourceAsColor")
    public void showDialogButtons(List<DialogButton> dialogButtons) {
        List<ItemStyle> list = new ArrayList<>();
        for (DialogButton dialogButton : dialogButtons) {
            ItemStyle style = new ItemStyle(dialogButton.getTitle(), R.color.black_color);
            if (dialogButton.isIs_lock()){
                style.setTextSize(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(dialogButton.getPrice_text())) {
                style.setSubtitle("(" + dialogButton.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(dialogButton.getType())){
                style.setType(dialogButton.getType());
            }
            list.add(style);
        }
        list.add(new ItemStyle("取消", R.color.other_color));
        SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(getContext(), list);
        selectCategoryDialog.setItemListener(categoryItemListener);
        selectCategoryDialog.show();
    }

    /**
     * canSpeaker is false for auto playback and true for a tap. Playback is skipped when
     * VideoCallManager reports the camera in use; the message type is 0 unless the page was opened
     * with from "fromlive".
     */
    public final void playVoice(boolean canSpeaker) {
        int type = 0;
        if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
            type = R.string.video_audio_using;
        }
        if (VideoCallManager.getInstance().checkCameraUsed(canSpeaker, type)) {
            return;
        }
        // One player is reused while it exists; it is recreated after a stop, onPause or onDestroy
        // has released it.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(playCallback);
        }
        DownloadUtil.load(presenter.getUser().getAudio_url(), new DownloadCallback() {
            @Override
            public void weexCallback(final String content, JSONObject b) {
                if (!TextUtils.isEmpty(content)) {
                    if (audioPlayer != null && voiceStatusView != null) {
                        voiceStatusView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the posted task because onPause or a stop
                                // tap may have released the player while the download ran.
                                if (audioPlayer != null) {
                                    audioPlayer.playAudio(getContext(), "file://" + content, null, false, false, canSpeaker);
                                }
                            }
                        });
                    }
                }
            }
        });
        // The play animation starts at once, before the download finishes.
        playVoiceAnimation();
    }

    /**
     * After a 300 ms delay, and only when fromSource is "feed", selects tab 1 and collapses the
     * app bar; any other source leaves the page as it is.
     */
    public void scheduleFeedTab() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appBarLayout != null) {
                    if (TextUtils.equals(fromSource, "feed")) {
                        viewPager.setCurrentItem(1);
                        appBarLayout.setExpanded(false);
                    }
                }
            }
        }, 300);
    }

    /**
     * A null tag or view leaves the view as it is; an SVGA tag loads as animation, any other tag
     * as a static image, and both make the view visible.
     */
    public final void bindTagView(SVGAImageView imageView, TagInfo tagInfo) {
        if (tagInfo == null || imageView == null) {
            return;
        }
        if (tagInfo.isSvga()) {
            setVisibility(imageView, VISIBLE);
            imageView.loadUrl(tagInfo.getTag_url());
        } else {
            setVisibility(imageView, VISIBLE);
            imagePresenter.loadImageDefault(tagInfo.getTag_url(), imageView);
        }
    }

    /**
     * Reply to loadDynamicStatus; the returned status decides which feed forbid item the more
     * dialog shows.
     */
    @Override
    public void showDynamicStatus(int status) {
        showMoreDialog(status);
    }

    /**
     * Reply to requestDefaultGreet; the default greeting text opens or refreshes the greeting
     * dialog.
     */
    @Override
    public void showDefaultGreet(String str) {
        showSayHelloDialog(str);
    }

    public final void playVoiceAnimation() {
        if (voiceStatusView != null) {
            voiceStatusView.loadSourceAttribute("svga_user_detail_voice_play.svga");
        }
    }

    /**
     * Uses views found in onCreateContent (refresh layout, app bar, both pagers), so it must run
     * after that method.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_redpacket, clickListener);
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.iv_guard, clickListener);
        setViewOnClick(R.id.rl_voice, clickListener);
        setViewOnClick(R.id.tv_voice_likenum, clickListener);
        setViewOnClick(R.id.iv_create_dynamic, clickListener);
        setViewOnClick(R.id.tv_bottom_gift, clickListener);
        setViewOnClick(R.id.tv_bottom_call, clickListener);
        setViewOnClick(R.id.svga_voice_status, clickListener);
        setViewOnClick(R.id.rl_authentication, clickListener);
        setViewOnClick(R.id.tv_follow_title, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.tv_level_charm, clickListener);
        setViewOnClick(R.id.tv_level_fortune, clickListener);
        setViewOnClick(R.id.iv_mount_svga, clickListener);
        setViewOnClick(R.id.rl_free_chat_num, clickListener);
        setViewOnClick(R.id.tv_copy_uid, clickListener);

        smartRefreshLayout.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        bannerPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(tabPageListener);
    }

    /**
     * Status 1 or 0 adds a feed forbid or unforbid item carrying the status as extra; any other
     * value, such as -1 for viewers below noble level 8, adds none.
     */
    public final void showMoreDialog(int status) {
        List<ItemStyle> list = new ArrayList<>();

        list.add(new ItemStyle(getString(R.string.add_remark), "add_remark", -1));
        if (status == 1) {
            list.add(new ItemStyle(getString(R.string.feed_forbidden), "feed_forbidden", -1, status));
        } else if (status == 0) {
            list.add(new ItemStyle(getString(R.string.feed_unforbidden), "feed_forbidden", -1, status));
        }
        list.add(new ItemStyle(getString(R.string.report), "report", -1));

        // Block and follow items appear only after the profile has loaded, and their labels
        // reflect the current state.
        if (presenter.getUser() != null) {
            list.add(new ItemStyle(getString(presenter.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
            list.add(new ItemStyle(getString(presenter.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        }
        list.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog dialog = new SelectCategoryDialog(mActivity, list);
        dialog.setItemListener(categoryItemListener);
        dialog.show();
    }

    /**
     * The presenter is notified before the base class closes the page, so onFinish runs on back
     * taps, the back key and the sealed-account confirm.
     */
    @Override
    public void finish() {
        presenter.onFinish();
        super.finish();
    }

    /**
     * Null guard info hides the whole guard row. Otherwise avatar, tag and eye icon are shown or
     * hidden one by one, and the guard view uses the SVGA url first, then the frame url, then
     * placeholder images.
     */
    public final void bindGuard(GuardInfo guardInfo) {
        if (guardInfo != null) {
            setVisibility(R.id.rl_guard, VISIBLE);
            if (!TextUtils.isEmpty(guardInfo.getAvatar_url())) {
                ImageView imageAvater = (ImageView) findViewById(R.id.iv_guard_avatar);
                imagePresenter.displayImage(guardInfo.getAvatar_url(), imageAvater);
                setVisibility(R.id.iv_guard_avatar, VISIBLE);
            } else {
                // hide
                setVisibility(R.id.iv_guard_avatar, INVISIBLE);
            }
            if (!TextUtils.isEmpty(guardInfo.getDescribe_tag_url())) {
                setVisibility(R.id.iv_guard_tag, VISIBLE);
                ImageView imageTag = (ImageView) findViewById(R.id.iv_guard_tag);
                imagePresenter.loadImageDefault(guardInfo.getDescribe_tag_url(), imageTag);
            } else {
                // hide
                setVisibility(R.id.iv_guard_tag, INVISIBLE);
            }

            if (guardInfo.getAnonymous_status() == 1) {
                // visible
                setVisibility(R.id.iv_anonymous_eye, VISIBLE);
            } else {
                setVisibility(R.id.iv_anonymous_eye, INVISIBLE);
            }

            SVGAImageView guardView = (SVGAImageView) findViewById(R.id.iv_guard);
            if (!TextUtils.isEmpty(guardInfo.getSvga_url())) {
                guardView.setLoops(1);
                guardView.setVisibility(VISIBLE);
                // When the guard animation starts, the frame image is loaded into the same view.
                guardView.setCallback(new SvgaCallback() {
                    @Override
                    public void onStart() {
                        imagePresenter.loadImageDefault(guardInfo.getFrame_url(), guardView);
                        guardView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                guardView.loadUrl(guardInfo.getSvga_url());
            } else if (!TextUtils.isEmpty(guardInfo.getFrame_url())) {
                imagePresenter.loadImageDefault(guardInfo.getFrame_url(), guardView);
                guardView.setVisibility(VISIBLE);
            } else {
                // no guard
                setImageResource(R.id.iv_guard, R.mipmap.userdetail_no_guard);
                setImageResource(R.id.iv_guard_tag, R.mipmap.userdetail_guard_tag);
                guardView.setVisibility(VISIBLE);
                setVisibility(R.id.iv_guard_tag, VISIBLE);
            }
        } else {
            setVisibility(R.id.rl_guard, INVISIBLE);
        }
    }

    /**
     * Creates the presenter and image presenter once and returns the same presenter on later
     * calls.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ProfilePresenter(this);
        }
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    /**
     * Viewers at noble level 8 or above ask the server for the feed status, which arrives in
     * showDynamicStatus; others get the dialog at once with -1. For example, level 7 shows no feed
     * item.
     */
    public void getUserFeedSealStatus() {
        if (presenter.getSelfUser().getNoble_level() >= 8) {
            presenter.loadDynamicStatus();
        } else {
           showMoreDialog(-1);
        }

    }

    /**
     * The greeting text is fetched first; showDefaultGreet then opens the dialog with it.
     */
    public final void requestDefaultGreet() {
        presenter.requestDefaultGreet();
    }

    /**
     * Runs after each user load, and with the signed-in user after an edit. It returns at once
     * when the activity is no longer usable, so no view is touched after teardown.
     */
    @Override
    public void showUser(final User user) {
        if (!Util.isActivityUseable(mActivity)) {
            return;
        }
        if (redPacketIcon != null) {
            // The red packet icon is shown only for a task guide with a profile icon url, and
            // hidden otherwise.
            if (user.getTask_guide() != null && !TextUtils.isEmpty(user.getTask_guide().getProfile_icon_url())) {
                imagePresenter.loadImageDefault(user.getTask_guide().getProfile_icon_url(), redPacketIcon);
                redPacketIcon.setVisibility(View.VISIBLE);
            }else {
                redPacketIcon.setVisibility(View.GONE);
            }
        }
        // Each level or count pair of value and title is shown together or hidden together; levels
        // are shown as "lv." plus the number, for example "lv.3".
        if (user.getFortune_level_info() != null) {
            setText(R.id.tv_level_fortune, "lv." + user.getFortune_level_info().getLevel());
            setVisibility(R.id.tv_level_fortune, VISIBLE);
            setVisibility(R.id.tv_level_fortune_title, VISIBLE);
        } else {
            setVisibility(R.id.tv_level_fortune, GONE);
            setVisibility(R.id.tv_level_fortune_title, GONE);
        }

        if (user.getCharm_level_info() != null) {
            setText(R.id.tv_level_charm, "lv." + user.getCharm_level_info().getLevel());
            setVisibility(R.id.tv_level_charm, VISIBLE);
            setVisibility(R.id.tv_level_charm_title, VISIBLE);
        } else {
            setVisibility(R.id.tv_level_charm, GONE);
            setVisibility(R.id.tv_level_charm_title, GONE);
        }

        if (!TextUtils.isEmpty(user.getPraise_num())) {
            setText(R.id.tv_like_num, user.getPraise_num());
            setVisibility(R.id.tv_like_num, VISIBLE);
            setVisibility(R.id.tv_like_num_title, VISIBLE);
        } else {
            setVisibility(R.id.tv_like_num, GONE);
            setVisibility(R.id.tv_like_num_title, GONE);
        }

        // The dynamic fragment is bound to this user id only on the first load; its count callback
        // updates the tab 1 title.
        if (needRefreshData) {
            dynamicFragment.selectPosition(user.getId(), dynamicCountListener);
        }
        userDataFragment.bindUser(user, userForm);
        setVisibility(R.id.rl_user_info, VISIBLE);

        // authentication
        setVisibility(R.id.rl_authentication, VISIBLE);
        // 2、中间信息

        // name
        setName(user);
        // The age badge's selected state follows sex == 1.
        ageView.setText(user.getAge());
        ageView.setSelected(user.getSex() == 1, true);
        ageView.setVisibility(VISIBLE);

        ImageView authIcon = findViewById(R.id.iv_auth);
        NameplateLoader.loadAuthIcon(authIcon,user);
        NameplateLoader.loadNameplate(nameplateView, user.getNameplate_url());

        if (!TextUtils.isEmpty(user.getSub_noble_icon_url())) {
            imagePresenter.loadImageDefault(user.getSub_noble_icon_url(), nobleIcon);
            setVisibility(nobleIcon, VISIBLE);
        } else {
            setVisibility(nobleIcon, GONE);
        }

        // A followed user hides both follow buttons; otherwise both are shown in the selected
        // state.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, GONE);
            setVisibility(R.id.tv_follow_title, GONE);
        } else {
            followTitleView.setSelected(!user.isFollowing(), true);
            followText.setSelected(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow, VISIBLE);
            setVisibility(R.id.tv_follow_title, VISIBLE);
        }

        // location
        setText(R.id.tv_location, TextUtils.isEmpty(user.getCity_name()) ? "" : user.getCity_name() + (TextUtils.isEmpty(user.getLocation_text()) ? "" : "·" + user.getLocation_text()));
        // The text is city plus "·" plus location text, for example "A" and "B" give "A·B". The
        // row is hidden only when both are empty.
        if (TextUtils.isEmpty(user.getCity_name()) && TextUtils.isEmpty(user.getLocation_text())) {
            // hide
            setVisibility(R.id.tv_location, GONE);
        } else {
            setVisibility(R.id.tv_location, VISIBLE);
        }


        //=============authentication=============//
        if (user.getReal_person_status() == 1) {
            findViewById(R.id.rl_authentication).setSelected(true);
            authText.setSelected(true);
            authText.setTextColor(0xff59a6fe);
            authStatusText.setTextColor(0xff59a6fe);
        }else {
            findViewById(R.id.rl_authentication).setSelected(false);
            authStatusText.setTextColor(0xffff3232);
            authText.setTextColor(0xffff3232);
            setVisibility(R.id.iv_authentication_right, VISIBLE);
        }
        // On the owner's page the status is refined: -1 or 2 invite verification, 0 shows the
        // waiting icon without an arrow, and anything else shows the verified icon in blue.
        if (isSelf) {
            if (user.getReal_person_status() == 2 || user.getReal_person_status() == -1){
                setVisibility(R.id.iv_authentication_right, VISIBLE);
                authStatusIcon.setSelected(false);
                authStatusText.setTextColor(0xffff3232);
                authText.setTextColor(0xffff3232);
            } else if (user.getReal_person_status() == 0) {
                setSelected(R.id.iv_auth,true);
                authStatusIcon.setImageResource(R.mipmap.icon_userdetail_wait_auth_cmm);
                setVisibility(R.id.iv_authentication_right, GONE);
                authStatusText.setTextColor(0xffff3232);
                authText.setTextColor(0xffff3232);
            } else {
                authStatusIcon.setImageResource(R.mipmap.icon_main_auth);
                authStatusIcon.setSelected(true);
                authText.setTextColor(0xff59a6fe);
                authStatusText.setTextColor(0xff59a6fe);
            }
        }
        authText.setHtmlText(user.getReal_person_auth_text());
        authStatusText.setHtmlText(user.getReal_person_status_text());

        // svga
        bindTagView(tagView, user.getTag());
        bindTagView(roomTagView, user.getRoom_tag());
        bindTagView(superStarTagView, user.getSupper_star_tag());

        List<TagInfo> week_rank_tags = user.getWeek_rank_tags();
        if (week_rank_tags != null && week_rank_tags.size() > 0) {
            for (int i = 0; i < week_rank_tags.size(); i++) {
                weekRankTags[i].update(week_rank_tags.get(i));
            }
        }
        UidTagView uidTagView = findViewById(R.id.uid_tag_view);
        uidTagView.setShowCopy(true);
        uidTagView.update(user);
        // voice
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            // valid audio
            setText(R.id.tv_voice_lenth_time, DurationFormatter.formatDuration(user.getAudio_duration()));
            voiceLikeIcon.setSelected(user.isIs_like_audio());
            voiceStatusView.setImageResource(R.mipmap.icon_user_detail_voice_stop);
            // visible
            setVisibility(R.id.tv_voice_likenum, VISIBLE);
            setVisibility(R.id.rl_voice_like, VISIBLE);
            setVisibility(R.id.rl_voice, VISIBLE);
            setVisibility(R.id.view_voice_line, VISIBLE);
            voiceLikeNum.setText(user.getAudio_like_num() + "");
            if (!isSelf) {
                autoPlayVoice();
            }
        }

        // On the owner's page any audio status other than 1 reuses the voice row as a status
        // prompt: 0 shows the server status text and -1 or 2 show the record prompt, with like
        // widgets hidden.
        if (isSelf && user.getAudio_status() != 1) {
            setVisibility(R.id.rl_voice, VISIBLE);
            if (user.getAudio_status() == 0) {
                setText(voiceLengthText, user.getAudio_status_text());
            } else {
                if (user.getAudio_status() == -1 || user.getAudio_status() == 2) {
                    voiceStatusView.setImageResource(R.mipmap.icon_userdetail_voice_record_kiwi);
                    setText(voiceLengthText, "录制");
                }
            }
            setVisibility(voiceLengthText, VISIBLE);
            setVisibility(R.id.tv_voice_likenum, GONE);
            setVisibility(R.id.view_voice_line, GONE);
            setVisibility(R.id.rl_voice_like, GONE);
        }

        // albums
        List<Album> list = user.getAlbums();
        // Albums replace the background image with the banner, using a new adapter on each load
        // and a copy of the album list.
        if (list != null && user.getAlbums().size() > 0) {
            bannerPager.setVisibility(VISIBLE);
            userBgView.setVisibility(INVISIBLE);
            albumAdapter = new AlbumPagerAdapter(mActivity, null);
            albumAdapter.setListener(albumClickListener);
            bannerPager.setOffscreenPageLimit(3);
            bannerPager.setAdapter(albumAdapter);
            if (albumAdapter != null) {
                List<Album> albums = new ArrayList<>(user.getAlbums());
                albumAdapter.setAlbums(albums);
                pageIndicator.removeAllViews();
                // One 6 dp dot per album, with the first selected to match banner page 0; the side
                // margins are raw pixel values of 6.
                for (int i = 0; i < albums.size(); i++) {
                    ImageView img = new ImageView(mActivity);
                    if (i==0){
                        img.setImageResource(R.mipmap.icon_page_select_kiwi);
                    }else {
                        img.setImageResource(R.mipmap.icon_page_normal_kiwi);
                    }
                    img.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    layoutParams.leftMargin = 6;
                    layoutParams.rightMargin = 6;
                    pageIndicator.addView(img, layoutParams);
                }
            }
            // The dot row is visible only with more than one album.
            pageIndicator.setVisibility(user.getAlbums().size() > 1 ? VISIBLE : INVISIBLE);
        } else {
            bannerPager.setVisibility(INVISIBLE);
            pageIndicator.setVisibility(INVISIBLE);
            userBgView.setVisibility(VISIBLE);
        }

        // For other users flagged for the ring guide, the guide animation plays once after a 3000
        // ms delay.
        if (accostGuideView != null && user.isGuide_ring() && !isSelf) {
            accostGuideView.setLoops(1);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    accostGuideView.loadSourceAttribute("svga_userdetail_accost_heart_ guide.svga");
                }
            }, 3000);
        }
        bindGuard(user.getGuard_info());

        // The mount image is shown only when the mount info has an image url.
        if (user.getMount_info() != null && !TextUtils.isEmpty(user.getMount_info().getImage_url())) {
            imagePresenter.loadImageDefault(user.getMount_info().getImage_url(), mountView);
            mountView.setVisibility(VISIBLE);
        }
        // On the first load the server's select_tab picks the tab: "feed" selects tab 1 and
        // anything else tab 0.
        if (needRefreshData){
            if (TextUtils.equals("feed",user.getSelect_tab())){
                viewPager.setCurrentItem(1);
            }else {
                viewPager.setCurrentItem(0);
            }
        }

        dataLoaded = true;
        // A sealed account shows its status text in a confirm dialog whose confirm closes the
        // page.
        if (user.isSealAccount()) {
            CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(getContext(), user.getStatus_text());
            customConfirmDialog.setConfirmText(getString(R.string.got_it));
            customConfirmDialog.setConfirmListener(confirmListener);
            customConfirmDialog.show();
        }

        // The free chat row is shown only for a count above zero; its label reads the count from
        // the presenter's loaded user.
        setVisibility(R.id.rl_free_chat_num,user.getFree_chat_num()>0);
        setText(R.id.tv_free_chat_num, "聊天卡X" + presenter.getUser().getFree_chat_num());
        needRefreshData = false;
    }

    /**
     * Builds the call-type dialog only when the reply holds at least one dialog button.
     */
    @Override
    public void showAbilities(AbilitiesP abailities) {
        if (abailities!=null && abailities.getDialog()!=null && abailities.getDialog().size()>=1){
            showDialogButtons(abailities.getDialog());
        }
    }

    /**
     * Opens the gift panel in guard mode, with fresh bag data.
     */
    @Override
    public void openGifts() {
        if (giftView != null) {
            giftView.setFr("guard");
            giftView.refreshBagData();
            giftView.show();
        }
    }

    /**
     * Non-OK results are ignored. An info edit redraws from the signed-in user, request code 16
     * reloads the profile, and a chosen common phrase fills an open greeting dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == BaseConst.RequestCode.EDIT_INFO) {
            showUser(presenter.getSelfUser());
        } else if (requestCode == 16) {
            presenter.loadUserDetail(userId);
        }else if (requestCode == BaseConst.RequestCode.SELECT_COMMONWORDS) {
            String string = data.getStringExtra("str");
            if (!TextUtils.isEmpty(string) && sayHelloDialog != null) {
                sayHelloDialog.setContent(string);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        // A parameter of the wrong type or a null one closes the page before any setup.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            this.finish();
            return;
        }

        if (userForm == null) {
            this.finish();
            return;
        }

        userId = userForm.userid;
        // Sets isSelf by comparing the shown id with the signed-in user's id; later branches rely
        // on it.
        isSelf = userId == presenter.getSelfUser().getId();
        if (TextUtils.isEmpty(fromSource = userForm.from)) {
            fromSource = (String) presenter.getDataController().getExtra("open", true);
        }
        // The owner gets the edit icon and no bottom action bar or title more icon; visitors get
        // the more icon and the action bar.
        if (isSelf) {
            setImageResource(moreView, R.mipmap.icon_edit_profile_kiwi);
            setVisibility(R.id.ll_bottom, GONE);
            setVisibility(R.id.iv_title_more, GONE);
        } else {
            setImageResource(moreView, R.mipmap.icon_more_kiwi);
            setVisibility(R.id.ll_bottom, VISIBLE);
        }
        if (giftView != null) {
            giftView.init(RuntimeData.getInstance().getContext(), userId, null, false);
        }

        if (accostView != null) {
            accostView.loadSourceAttribute("svga_userdetail_accost_heart.svga");
        }
        // Starts on tab 0 and marks it in the tab strip, then the delayed feed tab check may move
        // to tab 1.
        viewPager.setCurrentItem(0,true);
        tabLayout.onPageSelected(0);
        scheduleFeedTab();
    }

    /**
     * Loads the layout, sets a transparent status bar, caches the views later handlers need and
     * builds the tab pager.
     */
    @Override
    public void onCreateContent() {
        this.loadLayout(R.layout.user_detail_widget);
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);

        moreView = (ImageView) findViewById(R.id.iv_more);
        redPacketIcon = (ImageView) findViewById(R.id.iv_redpacket);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        nobleIcon = findViewById(R.id.iv_noble);
        ageView = findViewById(R.id.tv_age);
        nameplateView = findViewById(R.id.svga_nameplate_tag);
        userBgView = findViewById(R.id.iv_user_bg);
        pageIndicator = (ViewGroup) findViewById(R.id.ll_page);
        appBarLayout = findViewById(R.id.app_bar);
        followText = findViewById(R.id.tv_follow);
        followTitleView = findViewById(R.id.tv_follow_title);
        viewPager = findViewById(R.id.viewpager);

        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.setCallback(this);
        giftView.setOptionType("");

        // auth status
        tagView = findViewById(R.id.svga_tag);
        authStatusIcon = (ImageView) findViewById(R.id.iv_statua);
        authText = findViewById(R.id.tv_authentication_auth_text);
        authStatusText = findViewById(R.id.tv_authentication_status_text);

        voiceLengthText = findViewById(R.id.tv_voice_lenth_time);
        voiceLikeNum = findViewById(R.id.tv_voice_likenum);
        voiceLikeIcon = findViewById(R.id.iv_voice_like);
        voiceStatusView = (SVGAImageView) findViewById(R.id.svga_voice_status);
        accostView = (SVGAImageView) findViewById(R.id.svga_accost);
        accostGuideView = findViewById(R.id.svga_accost_guide);
        AnsenTextView authTitleView = (AnsenTextView) findViewById(R.id.tv_authentication_text);
        AnsenTextView authStatusView = (AnsenTextView) findViewById(R.id.tv_authentication_status);
        mountView = (SVGAImageView) findViewById(R.id.iv_mount_svga);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        titleTopView = findViewById(R.id.rl_title_top);

        roomTagView = findViewById(R.id.svga_room_tag);
        superStarTagView = findViewById(R.id.svga_supper_star_tag);

        weekRankTags = new WeekRankTagView[5];
        weekRankTags[0] = findViewById(R.id.wrtv_tag_zero);
        weekRankTags[1] = findViewById(R.id.wrtv_tag_one);
        weekRankTags[2] = findViewById(R.id.wrtv_tag_two);
        weekRankTags[3] = findViewById(R.id.wrtv_tag_three);
        weekRankTags[4] = findViewById(R.id.wrtv_tag_four);

        // Pull-to-refresh is enabled and load-more disabled; onRefresh handles the pull and
        // requestDataFinish ends it.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        // Tourists get no call button.
        if (presenter.isTourist()) {
            setVisibility(R.id.tv_bottom_call, GONE);
        }

        ScreenInsets.getInstance().applyTo(getActivity(),titleTopView);
        setupPager();
    }

    /**
     * The visit is reported before the gift panel and audio player are released and cleared.
     */
    @Override
    public void onDestroy() {
        presenter.reportVisit();
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        if (audioPlayer != null) {
            audioPlayer.release();
        }

        audioPlayer = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs finish and is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the voice animation and releases the player whenever the page is paused. Because
     * firstLoad is already false, the reload in onResume does not start playback again.
     */
    @Override
    public void onPause() {
        super.onPause();
        voiceStatusView.stopAnimation();
        voiceStatusView.setAnimation(null);
        voiceStatusView.setBackgroundResource(R.mipmap.icon_user_detail_voice_stop);

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Reloads the profile and the dynamic list; the refresh spinner is stopped in
     * requestDataFinish.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadUserDetail(userId);
        if (dynamicFragment != null) {
            dynamicFragment.loadData();
        }
    }

    /**
     * Shows progress and reloads the profile on every resume, so each return to the page runs
     * showUser again.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        presenter.loadUserDetail(userId);
    }

    /**
     * Applies the same follow button rule as showUser after a follow toggle.
     */
    @Override
    public void onFollowChanged(User user) {
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow_title, GONE);
            setVisibility(R.id.tv_follow, GONE);
        } else {
            followTitleView.setSelected(!user.isFollowing(), true);
            followText.setSelected(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow_title, VISIBLE);
            setVisibility(R.id.tv_follow, VISIBLE);
        }
    }

    @Override
    public void requestDataFinish() {
        // Ends the pull-to-refresh spinner once the base class has handled the finished request.
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * The three title views show the display name; the sub nickname row appears only when a remark
     * is set and shows the nickname.
     */
    public void setName(User user) {
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        if (TextUtils.isEmpty(user.getRemark())){
            setVisibility(R.id.tv_sub_nickname, GONE);
        }else {
            setVisibility(R.id.tv_sub_nickname, VISIBLE);
            setText(R.id.tv_sub_nickname, "昵称：" + user.getNickname());
        }
    }

    /**
     * Updates the three title views after a remark change and dismisses and clears the remark
     * dialog; the sub nickname row is left as it is.
     */
    @Override
    public void onRemarkChanged(User user) {
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        if (addRemarkDialog != null) {
            addRemarkDialog.dismiss();
            addRemarkDialog = null;
        }
    }

    public final void callUser(String type) {
        presenter.call(type);
    }

    /**
     * Tab 0 holds profile data and tab 1 the dynamics; tabPageListener, scheduleFeedTab, showUser
     * and dynamicCountListener rely on these positions. An offscreen limit of 2 keeps both
     * fragments alive.
     */
    public void setupPager() {
        if (userDataFragment == null) {
            userDataFragment = new UserDataFragment();
        }

        if (dynamicFragment == null) {
            dynamicFragment = new UserDynamicFragment();
        }
        pagerAdapter = new TabFragmentAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(userDataFragment, "资料");
        pagerAdapter.addFragment(dynamicFragment, getString(R.string.dynamic));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Reuses one greeting dialog, rebinding it to the current user and text after the first use.
     */
    public final void showSayHelloDialog(String text) {
        if (sayHelloDialog == null) {
            sayHelloDialog = new SayHelloDialog(getContext(), presenter.getUser(), text, sayHelloListener);
        } else {
            sayHelloDialog.bindUser(presenter.getUser(), text);
        }

        sayHelloDialog.show();
    }

    /**
     * Runs once per instance, and plays only when the stored preference is true; it defaults to
     * true when never set.
     */
    public final void autoPlayVoice() {
        if (firstLoad) {
            firstLoad = false;
            if (SPManager.getInstance().getBoolean("user_voice_auto_play", true)) {
                playVoice(false);
            }
        }
    }

    /**
     * Only completion has an effect: it stops and clears the voice animation and restores the stop
     * icon.
     */
    public AudioPlayer.PlayCallback playCallback = new AudioPlayer.PlayCallback() {

        @Override
        public void onPause() {

        }

        @Override
        public void onPlayTime(int progress) {

        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onPlayComplete() {
            voiceStatusView.setClearsAfterStop(true);
            voiceStatusView.stopAnimation();
            voiceStatusView.setAnimation(null);
            voiceStatusView.setImageResource(R.mipmap.icon_user_detail_voice_stop);
        }

        @Override
        public void onPlay() {
        }
    };
    /**
     * Rewrites the tab 1 title as the dynamic label plus the count in parentheses, with the suffix
     * sized at 12 sp; for example a count of 5 appends "(5)" after the label.
     */
    public final UserDynamicFragment.DynamicCountListener dynamicCountListener = new UserDynamicFragment.DynamicCountListener() {
        @Override
        public void onTotalChanged(int count) {
            TextView textView = tabLayout.getTitleView(1);
            SpannableString spannableString = new SpannableString(getString(R.string.dynamic) + "(" + count + ")");
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), getString(R.string.dynamic).length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    };

    /**
     * Opens the album viewer at the tapped position with the loaded user's full album list.
     */
    public AlbumPagerAdapter.OnAlbumClickListener albumClickListener = new AlbumPagerAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClick(int position) {
            List<Album> datas = presenter.getUser().getAlbums();
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("image/jpeg");
                localMedia.setPath(datas.get(i).getFile_url());
                selectList.add(localMedia);
            }
            presenter.getRouter().openAlbum(new AlbumListForm(presenter.getUser().getId(), "from_album", position, datas));
        }
    };


    /**
     * Keeps the dot row in step with the album banner page.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrolled(int position, float startOffset, int startOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Past 649 pixels of upward scroll (an offset below -649, for example -700) the status bar
     * turns white and the title bar appears; at -600 the bar stays transparent and the title
     * hidden.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset < -649) {
                StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                setVisibility(R.id.rl_title, VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                setVisibility(R.id.rl_title, INVISIBLE);
            }
        }
    };

    /**
     * The create-dynamic button is shown only on tab 1 and only on the owner's page.
     */
    public ViewPager.OnPageChangeListener tabPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                setVisibility(R.id.iv_create_dynamic, isSelf?VISIBLE:GONE);
            } else {
                setVisibility(R.id.iv_create_dynamic, GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Reloads the profile, hides the gift panel and sends the chosen gift to this profile.
     */
    @Override
    public void onGiftChosen(Gift gift) {
        presenter.loadUserDetail(userId);
        setVisibility(giftView, GONE);
        GiftSender.sendGift(gift, null, null, userId);
    }

    /**
     * Ring results need no view change here.
     */
    @Override
    public void showRing() {
    }

    /**
     * Delegates to the interface's default implementation.
     */
    @Override
    public void onShow() {
        GiftView.GiftCallback.super.onShow();
    }

    @Override
    public void onDismiss() {
        GiftView.GiftCallback.super.onDismiss();
    }

    @Override
    public void onRecharge() {
        GiftView.GiftCallback.super.onRecharge();
    }

    @Override
    public void onSendGift(Gift gift, String type) {
        GiftView.GiftCallback.super.onSendGift(gift, type);
    }

    /**
     * Walks the loaded user's album count, selecting the dot at the chosen index and clearing the
     * rest; missing child views are skipped.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < presenter.getUser().getAlbums().size(); i++) {
            ImageView img = (ImageView) pageIndicator.getChildAt(i);
            if (img != null) {
                img.setBackgroundDrawable(null);
                if (i == selectItems) {
                    img.setImageResource(R.mipmap.icon_page_select_kiwi);
                } else {
                    img.setImageResource(R.mipmap.icon_page_normal_kiwi);
                }
            }
        }
    }
}
