/*
 * Runs a user profile screen: onCreateContent inflates the layout, caches its views and builds a
 * two-tab pager (profile data, then dynamics), and addViewAction wires clicks, pull-to-refresh,
 * the collapsing app bar and the album banner. onAfterCreate reads the UserForm parameter and
 * decides whether the profile is the viewer's own, which changes the header buttons and layout.
 * Each onResume, pull-to-refresh, gift sent or matching activity result asks the presenter to
 * reload the user, and the presenter answers through the ProfileView callbacks such as showUser,
 * onFollowChanged and onRemarkChanged. Follow, block, remark, report and call actions go through
 * the presenter. Most handlers dereference presenter without a null check, so getPresenter must
 * have run before them.
 */
package c.m.m.au.userdetail;

import adapter.TabFragmentAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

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

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;


import app.ui.style.ItemStyle;

import app.user.profile.AlbumListForm;

import app.profile.ProfilePresenter;
import app.profile.ProfileView;

import c.m.m.au.userdata.UserDataFragmentCMMAuth;
import c.m.m.au.userdynamic.UserDynamicFragmentCMMAuth;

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
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.AddRemarkDialog;

import listener.ConfirmListener;
import listener.NormalClickListener;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenInsets;
import app.gift.GiftSender;

/**
 * 用户详情控制器.
 */
public class UserDetailWidgetCMMAuth extends BaseWidget implements ProfileView, GiftView.GiftCallback {

    /**
     * Follow button in the collapsed title bar; it is shown, hidden and selected together with
     * followText.
     */
    public AnsenTextView followTitleText;
    /**
     * Stays true until the first showUser finishes, so the dynamic tab is handed the user id only
     * on the first load.
     */
    public boolean firstLoad = true;

    public ProfilePresenter presenter;
    public UserForm form;
    /**
     * Copied from the form in onAfterCreate; every loadUserDetail call and the gift recipient use
     * it.
     */
    public int userId;
    public SlidingTabLayout tabLayout;
    public AnsenTextView followText;
    public TabFragmentAdapter pagerAdapter;

    /**
     * 页面
     */
    public ViewPager viewPager;
    /**
     * Tab 0 of the pager; dynamicFragment is tab 1, the index the tab-title formatter above reads
     * with getTitleView(1).
     */
    public UserDataFragmentCMMAuth dataFragment;
    public UserDynamicFragmentCMMAuth dynamicFragment;

    {
        // Formats the dynamic tab title with a count; created on construction but never registered
        new UserDynamicFragmentCMMAuth.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                TextView titleView = tabLayout.getTitleView(1);
                int dynamic = R.string.dynamic;
                SpannableString text = new SpannableString(getString(dynamic) + "(" + count + ")");
                text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12.0F)),
                        getString(dynamic).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(text);
            }
        };
    }

    public UserDetailWidgetCMMAuth(Context context) {
        super(context);
    }

    public UserDetailWidgetCMMAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidgetCMMAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the presenter and image loader on first call and reuses them afterwards. showUser's
     * avatar load relies on imageLoader being created here.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ProfilePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The cast throws if the parameter is not a UserForm; that case and a null form both close
        // the screen before any field is read.
        try {
            form = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        if (null == form) {
            finish();
            return;
        }
        userId = form.userid;
        // Comparing with the logged-in user's id decides the header layout here and what the more
        // button does in clickListener.
        isSelf = (userId == presenter.getCurrentUser().getId());
        from = form.from;
        // When the form carries no source, the value stored under "open" in the data controller is
        // used instead.
        if (TextUtils.isEmpty(from)) {
            from = (String) presenter.getDataController().getValue("open", true);
        }
        // The tab strip is pulled up by 15dp on one's own profile and has no offset otherwise; the
        // params are written back after the branch.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        if (isSelf) {
            setImageResource(moreButton, R.mipmap.icon_edit_profile_cmm_auth);
            setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.tv_private_message, View.GONE);
            setVisibility(R.id.iv_gift, View.GONE);
            setVisibility(R.id.iv_title_more, View.GONE);
            layoutParams.topMargin = -DisplayHelper.dp2px(15);
        } else {
            setVisibility(R.id.iv_gift, View.VISIBLE);
            setVisibility(R.id.tv_private_message, View.VISIBLE);
            setImageResource(moreButton, R.mipmap.icon_more_cmm_auth);
            setVisibility(R.id.ll_bottom, View.VISIBLE);
            layoutParams.topMargin = DisplayHelper.dp2px(0);
        }
        tabLayout.setLayoutParams(layoutParams);
        if (giftView != null)
            giftView.init(RuntimeData.getInstance().getContext(), userId, null,false);
        // Resets to the first tab and tells the tab strip directly, so its indicator matches the
        // page.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
    }

    /**
     * tabLayout must be found here before setupPager calls setViewPager on it, and before
     * onAfterCreate reads its layout params.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.user_detail_widget_cmm_auth);
        // The status bar starts transparent; offsetListener switches it to white once the app bar
        // has collapsed far enough.
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        ageText = (AnsenTextView) findViewById(R.id.tv_age);
        userBgImage = (ImageView) findViewById(R.id.iv_user_bg);
        pageIndicator = (ViewGroup) findViewById(R.id.ll_page);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        followText = (AnsenTextView) findViewById(R.id.tv_follow);
        followTitleText = (AnsenTextView) findViewById(R.id.tv_follow_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.setCallback(this);
        AnsenTextView tv_uid = (AnsenTextView) findViewById(R.id.tv_uid);
        AnsenTextView tv_fans = (AnsenTextView) findViewById(R.id.tv_fans);
        /** tab */
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        titleTopView = findViewById(R.id.rl_title_top);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Offsets the top title area by the status-bar inset so its buttons sit below the status
        // bar.
        ScreenInsets.getInstance().applyTopInset(getActivity(), titleTopView);
        setupPager();
    }


    /**
     * Keeps any fragments already created but builds a new adapter on each call. The order of
     * addFragment fixes the tab indexes: 0 is data, 1 is dynamics.
     */
    public void setupPager() {
        if (dataFragment == null) {
            dataFragment = new UserDataFragmentCMMAuth();
        }
        if (dynamicFragment == null) {
            dynamicFragment = new UserDynamicFragmentCMMAuth();
        }

        pagerAdapter = new TabFragmentAdapter(mActivity.getSupportFragmentManager());
        //添加子页面，并给TabLayout设置适配器
        pagerAdapter.addFragment(dataFragment, "资料");
        pagerAdapter.addFragment(dynamicFragment,
                getString(R.string.dynamic));

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both tabs, so neither page is torn down when the other is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.tv_follow_title, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        // Pull-to-refresh calls onRefresh below; load-more was disabled in onCreateContent.
        smartRefreshLayout.setOnRefreshListener(this);
        /** 监听事件 */
        appBar.addOnOffsetChangedListener(offsetListener);
        bannerPager.addOnPageChangeListener(pageListener);
        // The banner adapter starts with no albums; showUser fills it on the first load that has
        // albums.
        bannerAdapter = new AlbumPagerAdapter(mActivity, null);
        bannerAdapter.setListener(albumClickListener);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void showUser(User user) {
        // Drops the result when the activity can no longer be used, because the views below belong
        // to it.
        if (!Util.isActivityUseable(mActivity)) {
            return;
        }

        if (firstLoad) {
            dynamicFragment.selectPosition(user.getId());
        }
        // The data tab receives both the loaded user and the form that opened the screen.
        dataFragment.showUserInfo(user, form);

        setVisibility(R.id.rl_user_info, View.VISIBLE);
        setName(user);
        ageText.setText(user.getAge());
        // The age badge is selected when sex equals 1, which lets its styling follow the user's
        // sex.
        ageText.setSelected(user.getSex() == 1, true);
        ageText.setVisibility(View.VISIBLE);
        // Both follow buttons are hidden once the viewer already follows this user.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_follow_title, View.GONE);
        } else {
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_follow_title, View.VISIBLE);
        }
        if (TextUtils.isEmpty(user.getMonologue())) {
            setVisibility(R.id.tv_monologue, View.GONE);
        } else {
            setVisibility(R.id.tv_monologue, View.VISIBLE);
            setText(R.id.tv_monologue, user.getMonologue());
        }

        imageLoader.loadImageDefault(user.getAvatar_url(), ((ImageView) findViewById(R.id.iv_avatar)));
        setText(R.id.tv_fans, "|  " + user.getFollow_me_num() + "粉丝");
        setText(R.id.tv_uid, "UID: " + user.getId());
        /** 显示轮播图 */
        if (user.getAlbums() != null && user.getAlbums().size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
            userBgImage.setVisibility(View.INVISIBLE);
            // The adapter and indicator dots are built only while the adapter is empty, so later
            // reloads from onResume, refresh or a sent gift keep the first album list and dots.
            if (bannerAdapter != null && bannerAdapter.getCount() <= 0) {
                ArrayList<Album> albums = new ArrayList<>(user.getAlbums());
                bannerAdapter.setAlbums(albums);
                pageIndicator.removeAllViews();
                for (int i = 0; i < user.getAlbums().size(); i++) {
                    ImageView imageView = new ImageView(mActivity);
                    // The first dot starts selected to match page 0; with 3 albums the dots read
                    // selected, normal, normal until pageListener changes them.
                    if (i == 0) {
                        imageView.setImageResource(R.mipmap.icon_page_select_cmm_auth);
                    } else {
                        imageView.setImageResource(R.mipmap.icon_page_normal_cmm_auth);
                    }
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    // The dots are 6dp square, while the 6 used for the side margins is in raw
                    // pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    layoutParams.leftMargin = 6;
                    layoutParams.rightMargin = 6;
                    pageIndicator.addView(imageView, layoutParams);
                }
            }

            // A single album hides the indicator again even though it was made visible above.
            if (user.getAlbums().size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        } else {
            // With no albums the banner and dots go invisible and the static background image
            // shows instead.
            bannerPager.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
            userBgImage.setVisibility(View.VISIBLE);
        }

        // Marks the user as loaded so the edit-profile button on one's own profile starts to
        // respond.
        userLoaded = true;
        // A sealed account shows a dialog with the server's status text; confirming it runs
        // confirmListener, which closes the screen.
        if (user.isSealAccount()) {
            CustomConfirmDialog userFullDataDialog = new CustomConfirmDialog(getContext(), user.getStatus_text());
            userFullDataDialog.setConfirmText(getString(R.string.got_it));
            userFullDataDialog.setConfirmListener(confirmListener);
            userFullDataDialog.show();
        }
        firstLoad = false;
    }

    public boolean isSelf;
    /**
     * Routes every click wired in addViewAction by view id. Back buttons set the activity result
     * through CoreActivity before finishing, and the cast assumes the host is a CoreActivity.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_back || v.getId() == R.id.view_top_left || v.getId() == R.id.iv_title_back) {
                if (getActivity() != null) {
                    ((com.app.activity.CoreActivity) getActivity()).setResult();
                }
                finish();
            } else if (v.getId() == R.id.tv_private_message) {
                // Opens a conversation with a fresh UserForm carrying the shown user's id and
                // avatar; nothing happens until the presenter holds a user.
                if (presenter.getUser() != null) {
                    UserForm form = new UserForm();
                    form.setUserid(presenter.getUser().getId());
                    form.setAvatar_url(presenter.getUser().getAvatar_url());
                    presenter.getRouter().sendUserForm(form);
                }
            } else if (v.getId() == R.id.iv_gift) {
                // The plain gift button clears the gift source tag; openGifts sets it to "guard"
                // instead.
                if (giftView != null) {
                    giftView.setFr("");
                    giftView.refreshBagData();
                    giftView.show();
                }

            } else if (v.getId() == R.id.tv_follow || v.getId() == R.id.tv_follow_title) {
                // A user the viewer has blacklisted cannot be followed; the toast replaces the
                // toggle.
                if (presenter.getUser() != null && presenter.getUser().isBlacking()) {
                    showToast("你已经拉黑了TA");
                    return;
                }
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_more) {
                // On one's own profile this button opens profile editing, but only after a user
                // has loaded; for others it opens the action menu once the presenter holds a user.
                if (isSelf) {
                    if (!userLoaded) {
                        return;
                    }
                    presenter.getRouter().openEditProfile();
                } else {
                    if (presenter.getUser() == null)
                        return;
                    showCategoryDialog();
                }

            } else if (v.getId() == R.id.iv_title_more) {
                if (presenter.getUser() == null)
                    return;
                showCategoryDialog();
            }
        }
    };

    /**
     * Needs presenter.getUser() to be non-null, which both callers check first. The block and
     * follow labels reflect the current state, and the type strings are what categoryListener
     * matches on. The "cancle" type matches no branch there, so picking it triggers no action from
     * this listener.
     */
    public final void showCategoryDialog() {
        List<ItemStyle> list = new ArrayList<>();

        list.add(new ItemStyle(getString(R.string.add_remark), "add_remark", -1));
        list.add(new ItemStyle(getString(R.string.report), "report", -1));
        list.add(new ItemStyle(
                getString(presenter.getUser().isBlacking() ?
                        R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        list.add(new ItemStyle(
                getString(presenter.getUser().isFollowing() ?
                        R.string.cancel_follow : R.string.follow), "change_follow", -1));
        list.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog dialog = new SelectCategoryDialog(mActivity, list);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    /**
     * Dispatches on the picked item's type string. For "video" and "audio", a presenter button
     * that carries a tip popup is given error code -2 and passed back to updateButton instead of
     * starting the call; otherwise permissions are requested first.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle itemStyle) {
            if (TextUtils.equals(itemStyle.getType(), "report")) {
                presenter.getRouter().showReportUser(presenter.getUser().getId());
            } else if (TextUtils.equals(itemStyle.getType(), "change_black")) {
                presenter.toggleBlock();
            } else if (TextUtils.equals(itemStyle.getType(), "change_follow")) {
                presenter.toggleFollow();
            } else if ("video".equals(itemStyle.getType())) {
                DialogButton btn = presenter.findDialogButton("video");
                if (null != btn && null != btn.getTip_popup()) {
                    btn.setError_code(-2);
                    presenter.updateButton(btn, false);
                    return;
                }
                //请求权限
                requestPermissionAndCall("video");
            } else if ("audio".equals(itemStyle.getType())) {
                DialogButton btn = presenter.findDialogButton("audio");
                if (null != btn && null != btn.getTip_popup()) {
                    btn.setError_code(-2);
                    presenter.updateButton(btn, false);
                    return;
                }
                //请求权限
                requestPermissionAndCall("audio");
            }else if(TextUtils.equals("add_remark", itemStyle.getType()) ){
                if (presenter.getUser() == null)
                    return;
                // Kept in a field so onRemarkChanged can dismiss it once the presenter confirms
                // the new remark.
                remarkDialog = new AddRemarkDialog(getActivity(),presenter.getUser());
                remarkDialog.setCallback(remarkListener);
                remarkDialog.show();
            }
        }
    };

    public AddRemarkDialog remarkDialog;
    /**
     * Confirming only hands the text to the presenter; the dialog stays open until onRemarkChanged
     * closes it.
     */
    public AddRemarkDialog.RemarkCallback remarkListener = new AddRemarkDialog.RemarkCallback() {
        @Override
        public void onConfirm(String text) {
            presenter.updateRemark(text);
        }

        @Override
        public void cancel() {
        }
    };

    /**
     * Set by showUser; gates the edit-profile action on one's own profile.
     */
    public boolean userLoaded = false;
    public String from;

    /**
     * The call starts only when audio and camera permissions are granted; both denial paths do
     * nothing.
     */
    public final void requestPermissionAndCall(final String permission) {
        PermissionHelper.getInstance().requestAudioAndCameraStrict(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.call(permission);
            }

            @Override
            public void onForceDenied(int requestCode) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> permissionItems) {
            }
        });
    }

    /**
     * The else branch runs only when not following, so both buttons are always set to selected
     * there before being shown.
     */
    @Override
    public void onFollowChanged(User user) {
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow_title, View.GONE);
            setVisibility(R.id.tv_follow, View.GONE);
        } else {
            followTitleText.setSelected(!user.isFollowing(), true);
            followText.setSelected(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow_title, View.VISIBLE);
            setVisibility(R.id.tv_follow, View.VISIBLE);
        }
    }

    /**
     * Refreshes every nickname view with the new display name, then closes and forgets the remark
     * dialog.
     */
    @Override
    public void onRemarkChanged(User user) {
        setName(user);
        if(remarkDialog!=null){
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    /**
     * The same display name goes into three nickname views: the title bar, its second copy, and
     * the header.
     */
    public void setName(User user){
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
    }

    /**
     * Lets the presenter finish its own work before the widget closes.
     */
    @Override
    public void finish() {
        presenter.onFinish();
        super.finish();
    }

    /**
     * Back calls finish here and still passes the key on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set to null in onDestroy, which is why every use checks it first.
     */
    public GiftView giftView;

    // ProfileView hooks of loaders this audit page never starts (ring, audio likes, greeting,
    // dynamic status, call abilities): nothing of them is shown here.
    @Override
    public void showRing() {
    }

    @Override
    public void showAudioLikeCount(String audio_like_num) {
    }

    @Override
    public void showDefaultGreet(String default_greet) {
    }

    @Override
    public void showDynamicStatus(int status) {
    }

    @Override
    public void showAbilities(AbilitiesP abilities) {
    }

    /**
     * Presenter-triggered gift panel, tagged "guard" so it can be told apart from the plain gift
     * button.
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
     * Results that are not OK are ignored. After profile editing, the current user is redrawn from
     * local data without a request; request code 16 reloads the user from the server instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == BaseConst.RequestCode.EDIT_INFO) {
            // 重新加载，更新状态
            showUser(presenter.getCurrentUser());
        } else if (requestCode == 16) {
            presenter.loadUserDetail(userId);
        }
    }

    /**
     * Reloads the profile so counts reflect the gift, hides the panel, and sends the gift to
     * userId.
     */
    @Override
    public void onGiftSent(Gift gift) {
        presenter.loadUserDetail(userId);
        setVisibility(giftView, View.GONE);
        GiftSender.sendGift(gift, null, null, userId);
    }

    /**
     * Ends the pull-to-refresh animation whichever load just finished.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Pending requests are cancelled before the gift view is released, so a late reply reaches no
     * released view.
     */
    @Override
    public void onDestroy() {
        presenter.cancelRequests();
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads the header user and the dynamic tab; the data tab is refreshed through showUser.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadUserDetail(userId);
        if (dynamicFragment != null) {
            dynamicFragment.reloadData();
        }
    }

    /**
     * Reloads on every resume with a progress indicator, so returning from another screen always
     * refetches; the banner is also asked to redraw its pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        presenter.loadUserDetail(userId);
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These GiftCallback methods only forward to the interface defaults and add no behaviour.
     */
    @Override
    public void onShow() {
        GiftView.GiftCallback.super.onShow();
    }

    @Override
    public void onHide() {
        GiftView.GiftCallback.super.onHide();
    }

    @Override
    public void onRecharge() {
        GiftView.GiftCallback.super.onRecharge();
    }

    @Override
    public void onGiftSend(Gift gift, String s) {
        GiftView.GiftCallback.super.onGiftSend(gift, s);
    }


    public ImageView moreButton;
    public ImageView userBgImage;
    public AnsenTextView ageText;


    public View titleTopView;


    public ViewPager bannerPager;
    public ViewGroup pageIndicator;
    public AppBarLayout appBar;
    public AlbumPagerAdapter bannerAdapter;
    /**
     * Opens the album preview at the tapped position with the user id, the "from_album" source and
     * the user's album list.
     */
    public AlbumPagerAdapter.OnAlbumClickListener albumClickListener = new AlbumPagerAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClick(int position) {

            List<Album> albums = presenter.getUser().getAlbums();
            List<LocalMedia> localMedia = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType("image/jpeg");
                media.setPath(albums.get(i).getFile_url());
                localMedia.add(media);
            }
            presenter.getRouter().showAlbumPreview(new AlbumListForm(presenter.getUser().getId(), "from_album", position, albums));

        }
    };

    /**
     * Used by the sealed-account dialog; confirming it closes the screen.
     */
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * 轮播图页面切换监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the selected dot to the banner page now showing.
            setImageBackground(position);
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public ImagePresenter imageLoader;

    /**
     * Loops over the presenter user's album count and skips indexes with no dot view. With 4
     * albums and position 2, dot 2 gets the selected image and dots 0, 1 and 3 the normal one.
     */
    private void setImageBackground(int position) {
        int selectItems = presenter.getUser().getAlbums().size();
        for (int i = 0; i < selectItems; i++) {
            ImageView imageView = (ImageView) pageIndicator.getChildAt(i);
            if (imageView == null) {
                continue;
            }
            imageView.setBackgroundDrawable(null);
            if (i == position) {
                imageView.setImageResource(R.mipmap.icon_page_select_cmm_auth);
            } else {
                imageView.setImageResource(R.mipmap.icon_page_normal_cmm_auth);
            }
        }

    }

    /**
     * 监听AppBarLayou滚动
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        // verticalOffset is 0 when the bar is fully open and grows negative as it collapses. At
        // -700 the status bar turns white and the title bar appears; at -300 the status bar stays
        // transparent and the title bar is hidden.
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            if (verticalOffset < -649) {
                StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                setVisibility(R.id.rl_title, View.VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                setVisibility(R.id.rl_title, View.INVISIBLE);
            }

        }


    };
}
