/*
 * Shows one family's detail page and wires every control on it to a FamilyDetailPresenter, which
 * owns the loaded Family, the members and the navigator. getPresenter creates that presenter,
 * onCreateContent parses the page parameters into it and binds the views, and onAfterCreate
 * attaches the members adapter. Each onResume and each pull-to-refresh asks the presenter to load
 * the family, and the presenter calls back through the FamilyDetailView methods such as
 * showFamilyInfo, onSignInSuccess and onQuitFamily. Click handlers read presenter.getFamily(),
 * which stays null until a load has delivered data, so most of them return early in that case.
 */
package bzq.vnui.pccnth.detail;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bzq.vnui.pccnth.R;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.MessageDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TagInfo;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.LevelView;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import familydetail.FamilyDetailPresenter;
import familydetail.FamilyDetailView;
import familydetail.FamilyMembersAdapter;

import guide.GuideHighlight;

import listener.ConfirmListener;
import listener.NormalClickListener;

import java.util.List;

import notch.NotchHelper;
import screen.ScreenInsets;

import org.greenrobot.eventbus.EventBus;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

public class FamilyDetailWidget extends BaseWidget implements FamilyDetailView {
    public FamilyDetailPresenter presenter;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque white;
     * the bar also stays hidden until half of it is scrolled.
     */
    public int scrollThreshold = DisplayHelper.dp2px(240);
    public View titleBar;
    /**
     * Request code passed to the description editor from editAnnouncement.
     */
    public int descRequestCode = 21;
    /**
     * A result with this code, or with 33, finishes the page in onActivityResult.
     */
    public int finishRequestCode = 22;
    public static final String TAG = "family_chat";
    /**
     * 标记是否首次进入
     */
    public boolean firstLoad = true;

    public FamilyDetailWidget(Context context) {
        super(context);
    }

    public FamilyDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGAImageView tagSvga;

    public NestedScrollView scrollView;

    public RecyclerView membersList;
    public TextView dailyBonusButton;
    public ImageView coverImage;
    public LevelView familyLevel;

    public ImageView patriarchNobleIcon;
    public AnsenTextView patriarchAge;
    public ImageView patriarchAvatar;
    public ImageView moreButton;
    public ProgressBar levelProgress;
    public ImageView backButton;
    public ImagePresenter imagePresenter;
    public FamilyMembersAdapter adapter;
    public ImageView lantaRenGuideIcon;

    /**
     * Returns without action until a family has loaded, then opens the profile of the patriarch by
     * the id in patriarch_info.
     */
    public final void openPatriarchProfile() {
        if (presenter.getFamily() == null) {
            return;
        }
        presenter.getNavigator().openProfile(presenter.getFamily().getPatriarch_info().getId());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Members scroll sideways in a single row. The adapter reads its data from the presenter,
        // so the presenter must already exist here.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        membersList.setLayoutManager(layoutManager);
        adapter = new FamilyMembersAdapter(presenter);
        membersList.setAdapter(adapter);
    }

    /**
     * 打开更多菜单
     */
    public final void openMoreMenu() {
        // Needs a loaded family because the whole Family object is handed to the more-menu dialog.
        if (presenter.getFamily() == null) {
            return;
        }
        presenter.getNavigator().showMoreDialog(presenter.getFamily());
    }

    /**
     * 编辑公告
     */
    public final void editAnnouncement() {
        if (presenter.getFamily() == null) {
            return;
        }
        // Only the patriarch may edit. update_type is set on the shared Family before the editor
        // opens, so the editor gets the object already marked as a description update.
        if (presenter.getFamily().isPatriarch()) {
            presenter.getFamily().setUpdate_type("update_desc");
            presenter.getNavigator().openEditDescription(presenter.getFamily(), descRequestCode);
        }
    }

    @Override
    public BaseController getPresenter() {
        // Builds the presenter once and reuses it. The ImagePresenter, by contrast, is rebuilt on
        // every call.
        if (presenter == null) {
            presenter = new FamilyDetailPresenter(this);
        }
        imagePresenter = new ImagePresenter(-1);
        return presenter;
    }


    @Override
    public void onQuitFamily() {
        //如果有会话，需要删除
        ChatListDM.deleteByUserId(Integer.parseInt(presenter.getFamilyId()));
        EventBus.getDefault().post(24);
        presenter.getCurrentUser().setFamily(null);
        presenter.getNavigator().navigateTo("");
    }

    public final void showDissolvedDialog(String des) {
        // Builds a single-button dialog with the given text. Its confirm handler, confirmListener,
        // navigates away, so this dialog ends the page for disbanded families.
        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(getContext(), des);
        customConfirmDialog.setConfirmText(getString(R.string.got_it));
        customConfirmDialog.setConfirmListener(confirmListener);
        customConfirmDialog.show();
    }

    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.getNavigator().navigateTo("");
        }
    };

    @Override
    public void onSignInSuccess(Family family) {
        // After a successful sign-in the button switches to its signed-in look, and the level bar
        // and activity score are redrawn from the returned Family. Integer event 19 is then
        // posted.
        setDailyBonusw(true);
        showLevelProgress(family.getLevel_info());
        setText(R.id.tv_active, family.getActive_score_text());
        EventBus.getDefault().post(19);
    }

    @Override
    public void onFamilyUpdated(Family family) {
        // Does not redraw in place. It calls scheduleRefresh, which navigates 200 ms later.
        scheduleRefresh(200);
    }


    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            final Family family;
            // iv_more is checked by a standalone if. The else-if chain that follows has no branch
            // for it, so the click ends after the menu opens.
            if (v.getId() == R.id.iv_more) {
                openMoreMenu();
            }
            if (v.getId() == R.id.rl_voice_room) {
                // The voice-room row does nothing until a family with a voice room has loaded, and
                // also does nothing if the room has an empty redirect URL.
                if (presenter.getFamily() == null || presenter.getFamily().getVoice_room() == null) {
                    return;
                } else {
                    /**
                     * 开始/加入聊天室
                     */
                    FamilyLantaRenP room = presenter.getFamily().getVoice_room();
                    if (!TextUtils.isEmpty(room.getRedirect_url())) {
                        presenter.getNavigator().openUrl(room.getRedirect_url());
                    }
                }
            } else if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_members_right || v.getId() == R.id.rl_members_container) {
                if (presenter.getFamily() == null) {
                    return;
                }
                // The member list page opens only for members. Tourists and outsiders get no
                // response.
                if (presenter.getFamily().isInFamily()) {
                    presenter.getNavigator().openLantaRen(presenter.getFamily());
                }
            } else if (v.getId() == R.id.tv_chat || v.getId() == R.id.all_tourist) {
                //家族信息未加载时，用家族ID构造
                if (presenter.getFamily() == null) {
                    // When no data has loaded yet, the chat opens with a bare Family that carries
                    // only the id parsed from the page parameters.
                    family = new Family();
                    family.setId(Integer.parseInt(presenter.getFamilyId()));
                } else {
                    family = presenter.getFamily();
                }
                presenter.getNavigator().openFamilyChat(family);
            } else if (v.getId() == R.id.ll_announcement) {
                editAnnouncement();
            } else if (v.getId() == R.id.rl_patriarch) {
                openPatriarchProfile();
            } else if (v.getId() == R.id.tv_daily_bonus) {
                // Dereferences the loaded family with no null check. showFamilyInfo makes this
                // button visible only for members, and sign-in is requested only when isInFamily
                // holds.
                if (presenter.getFamily().isInFamily()) {
                    presenter.signIn();
                }
            } else if (v.getId() == R.id.tv_apply) {
                presenter.applyJoin();
            } else if (v.getId() == R.id.tv_share) {
                // Sharing needs only the numeric family id and the fixed type "family", so it
                // works before any data loads.
                final ShareParam param = new ShareParam();
                param.setId(Integer.parseInt(presenter.getFamilyId()));
                param.setType("family");
                presenter.getNavigator().share(param);
            } else if (v.getId() == R.id.iv_family_doubt) {
                presenter.getNavigator().openWebView("url://m/product_channels/family_member_explain", true);
            } else if (v.getId() == R.id.iv_voice_room_guide) {
                /**
                 * 获取音视频权限
                 */
                PermissionHelper.getInstance2().requestAudioAndCameraStrict(new PermissionCallback() {
                    @Override
                    public void onForceDenied(int requestCode) {
                        MLog.i(TAG, "拒绝给视频通话权限");
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                        MLog.i(TAG, "拒绝给视频通话权限");
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        MLog.i(TAG, "有视频通话权限");
                        if (presenter.getFamily() == null) {
                            return;
                        }
                        presenter.startLantaRen();
                    }
                });
            }
        }
    };
    private MessageDialog.MessageDialogListener dialogListener = new MessageDialog.MessageDialogListener() {
        @Override
        public void onConfirm(String action, String content) {
            // Only the "exit" action does any work: it asks the presenter to leave the family. Any
            // other action, and every dismiss, is ignored.
            if (TextUtils.equals(action, "family_dissolve")) {
            } else if ("exit".equals(action)) {
                presenter.exitFamily();
            }
        }

        @Override
        public void onDismiss(String action) {

        }
    };

    @Override
    public void addViewAction() {
        // Every listed view shares clickListener, which tells them apart by view id. A click on a
        // view missing from this list never reaches its branch there.
        scrollView.setOnScrollChangeListener(scrollListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_members_right, clickListener);
        setViewOnClick(R.id.rl_members_container, clickListener);
        setViewOnClick(R.id.ll_announcement, clickListener);
        setViewOnClick(R.id.tv_chat, clickListener);
        setViewOnClick(R.id.rl_patriarch, clickListener);
        setViewOnClick(R.id.tv_daily_bonus, clickListener);
        setViewOnClick(R.id.tv_apply, clickListener);
        setViewOnClick(R.id.tv_share, clickListener);
        setViewOnClick(R.id.iv_family_doubt, clickListener);
        setViewOnClick(R.id.all_tourist, clickListener);
        setViewOnClick(R.id.iv_voice_room_guide, clickListener);
        setViewOnClick(R.id.rl_voice_room, clickListener);
        // smartRefreshLayout is assigned in onCreateContent, so that must run before this method.
        // Pull gestures then reach onRefresh.
        smartRefreshLayout.setOnRefreshListener(this);
    }


    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (titleBar == null) {
                return;
            }
            // Example with scrollThreshold T: at scrollY = T/4 the bar stays GONE because T/4 <=
            // T/2. At 3T/4 it is visible with alpha (int)(0.75 * 255) = 191. Past T it is fully
            // opaque white.
            int newY = Math.abs(scrollY);
            if (newY <= scrollThreshold / 2) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (newY <= scrollThreshold) {
                int num = (int) (((float) newY / (float) scrollThreshold) * 255);
                titleBar.setBackgroundColor(Color.argb(num, 255, 255, 255));
            } else {
                titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }
        }
    };

    @Override
    public void onCreateContent() {
        // parseParams dereferences presenter, so getPresenter must already have run when the
        // content is created.
        loadLayout(R.layout.widget_family_detail_ppzi);
        String params = getParamStr();
        presenter.parseParams(params);

        this.titleBar = findViewById(R.id.rl_title);
        this.tagSvga = (SVGAImageView) findViewById(R.id.svga_tag);
        this.scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        this.membersList = (RecyclerView) findViewById(R.id.recyclerview_members);
        this.dailyBonusButton = (TextView) findViewById(R.id.tv_daily_bonus);
        this.coverImage = (ImageView) findViewById(R.id.iv_family_cover);
        this.familyLevel = (LevelView) findViewById(R.id.iv_family_level);
        this.patriarchNobleIcon = (ImageView) findViewById(R.id.iv_patriarch_noble);
        this.patriarchAge = (AnsenTextView) findViewById(R.id.tv_patriarch_age);
        this.patriarchAvatar = (ImageView) findViewById(R.id.iv_patriarch_avatar);
        this.moreButton = (ImageView) findViewById(R.id.iv_more);
        this.levelProgress = (ProgressBar) findViewById(R.id.pb_level);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.lantaRenGuideIcon = (ImageView) findViewById(R.id.iv_voice_room_guide);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Registers layoutListener for window inset changes. That listener moves the back and more
        // buttons below a display cutout.
        ScreenInsets.getInstance().observe(getActivity(), layoutListener);

    }


    public void scheduleRefresh(long delay) {
        // Runs on the view's message queue after delay milliseconds and calls navigateTo with an
        // empty string. Nothing here reloads data.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNavigator().navigateTo("");
            }
        }, delay);
    }


    public NotchHelper.InsetsCallback layoutListener = new NotchHelper.InsetsCallback() {
        @Override
        public void onInsetsChanged(NotchHelper.InsetsInfo info) {
            RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
            RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            // Both buttons start at a 30 dp top margin, which is used when the window reports no
            // cutout.
            moreParams.topMargin = DisplayHelper.dp2px(30);
            backParams.topMargin = DisplayHelper.dp2px(30);
            //刘海屏时按第一个刘海区域的底部调整顶部边距
            if (info.hasBounds) {
                // Only the first bounds entry is used, because the loop breaks after one pass.
                // Example: a cutout with bottom 80 px gives 80 + dp2px(5). A bottom of 0 falls
                // back to 30 dp plus 5 dp. A null first entry keeps the 30 dp margins, which are
                // still applied.
                for (Rect rect : info.bounds) {
                    if (rect != null) {
                        moreParams.topMargin = (rect.bottom == 0 ? DisplayHelper.dp2px(30) : rect.bottom) + DisplayHelper.dp2px(5);
                        backParams.topMargin = (rect.bottom == 0 ? DisplayHelper.dp2px(30) : rect.bottom) + DisplayHelper.dp2px(5);
                    }
                    moreButton.setLayoutParams(moreParams);
                    backButton.setLayoutParams(backParams);
                    break;
                }
            } else {
                moreParams.topMargin = DisplayHelper.dp2px(30);
                backParams.topMargin = DisplayHelper.dp2px(30);
                moreButton.setLayoutParams(moreParams);
                backButton.setLayoutParams(backParams);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume passes true, because the flag is cleared right after. Later
        // resumes, and refreshes through onRefresh, pass false.
        presenter.loadFamily(firstLoad);
        firstLoad = false;
    }


    @Override
    public void onPageHidden() {
    }

    /**
     * 处理被踢出、家族解散和家族改名
     */
    @Override
    public void onMemberGroupChanged(MemberGroup group) {
        // The three cases are exclusive and are checked in order: kick, then disband, then rename.
        if (group.isKick()) {
            // A kick triggers a normal reload (not a first load), and the page is redrawn from the
            // server's answer.
            presenter.loadFamily(false);
        } else if (group.isDisband()) {
            showDissolvedDialog(group.getContent());
        } else if (group.isUpdateName()) {
            // The new name is written into the cached Family when one exists, so later redraws
            // keep it. The label is updated either way.
            if (presenter.getFamily() != null) {
                presenter.getFamily().setName(group.getContent());
            }
            setText(R.id.tv_family_name, group.getContent());
        }
    }

    @Override
    public void showFamilyInfo(Family family, boolean isLocalData) {
        // A dissolved family shows only the dialog. The return skips every binding below, so
        // root_view is not made visible.
        if (family.isFamilyDissolution()) {
            // 家族已解散
            showDissolvedDialog(family.getStatus_text());
            return;
        }
        setVisibility(R.id.root_view, View.VISIBLE);
        imagePresenter.loadImageDefault(family.getAvatar_url(), coverImage);

        setText(R.id.tv_family_name, family.getName());
        setText(R.id.tv_family_id, "ID:" + family.getId());
        setText(R.id.tv_week_rank, family.getWeek_rank());
        setText(R.id.tv_rank, family.getRank());
        setText(R.id.tv_active, family.getActive_score_text());
        // patriarch_info is dereferenced without a check in this and the following lines, so every
        // Family shown here must carry it.
        setText(R.id.tv_patriarch_name, family.getPatriarch_info().getNickname());

        setText(R.id.tv_patriarch_age, family.getPatriarch_info().getAge());
        setText(R.id.tv_announcement, family.getPatriarch_info().getDescription());
        setText(patriarchAge, family.getPatriarch_info().getAge());
        patriarchAge.setSelected(family.getPatriarch_info().isMan(), true);
        setVisibility(R.id.tv_patriarch_age, View.VISIBLE);
        // The count shown is user_num, but it is written only when the members list is non-null.
        // The list's own size is not used.
        if (family.getMembers() != null) {
            setText(R.id.tv_family_members, String.format("家族成员(%d)", family.getUser_num()));
        }
        if (family.getPatriarch_info().isNoble()) {
            // The SVGA icon URL is preferred. When it is empty, the static noble icon URL is
            // loaded instead.
            imagePresenter.loadImageDefault(
                    TextUtils.isEmpty(family.getPatriarch_info().getNoble_icon_svga_url())
                            ? family.getPatriarch_info().getNoble_icon_url()
                            : family.getPatriarch_info().getNoble_icon_svga_url(), patriarchNobleIcon);
        }
        familyLevel.setLevel(family.getLevel_info());
        imagePresenter.loadImageDefault(family.getPatriarch_info().getAvatar_url(), patriarchAvatar);
        // Visibility of the members row follows the presenter's member list, not
        // family.getMembers. notifyDataSetChanged then redraws the adapter from that same list.
        setVisibility(R.id.rl_members_container, presenter.getMembers().size() > 0);
        adapter.notifyDataSetChanged();
        setVisibility(dailyBonusButton, family.isInFamily());//判断是否在家族里
        setDailyBonusw(family.isSign_in());
        // Outsiders see no announcement block when the text is empty. The patriarch still sees it,
        // with the placeholder text and an edit arrow so it can be filled in.
        if (TextUtils.isEmpty(family.getDescriptions()) && !family.isPatriarch()) {
            setVisibility(R.id.ll_announcement, View.GONE);
            setVisibility(R.id.tv_announcement_title, View.GONE);
        } else {
            setText(R.id.tv_announcement, TextUtils.isEmpty(family.getDescriptions()) ? "未设置" : family.getDescriptions());
            setVisibility(R.id.iv_announcement_right, presenter.getFamily().isPatriarch());
            setVisibility(R.id.ll_announcement, View.VISIBLE);
            setVisibility(R.id.tv_announcement_title, View.VISIBLE);
        }
        // A tourist keeps the tourist entry only if the presenter also permits tourist viewing.
        // The more, patriarch and members arrows are hidden in that case and shown in every other
        // case.
        if (family.isTourist() && presenter.canViewAsTourist()) {
            setVisibility(R.id.all_tourist, View.VISIBLE); //游客不能查看
            setVisibility(R.id.iv_more, View.GONE);
            setVisibility(R.id.iv_patriarch_right, View.GONE);
            setVisibility(R.id.iv_members_right, View.GONE);
        } else {
            setVisibility(R.id.all_tourist, View.GONE); //游客不能查看
            setVisibility(R.id.iv_more, View.VISIBLE);
            setVisibility(R.id.iv_members_right, View.VISIBLE);
            setVisibility(R.id.iv_patriarch_right, View.VISIBLE);
        }
        setBottomButton(family);
        showLevelProgress(family.getLevel_info());

        // The create-room guide is skipped for locally cached data, so it is decided only from
        // server data.
        if (!isLocalData) {
            showLantaRenGuideIfNeeded(family);
        }

        // 有语音房时显示语音房入口
        FamilyLantaRenP lantaRenInfo = family.getVoice_room();
        // A missing room or a room id of 0 counts as no room, and the entry row is hidden.
        if (lantaRenInfo == null || lantaRenInfo.getId() == 0) {
            setVisibility(R.id.rl_voice_room, View.GONE);
        } else {
            setVisibility(R.id.rl_voice_room, View.VISIBLE);
            // An existing room hides the create-room guide icon, overriding
            // showLantaRenGuideIfNeeded above.
            setVisibility(R.id.iv_voice_room_guide, View.GONE);
            /**
             * 是否房间密码
             */
            setVisibility(R.id.tv_is_private, lantaRenInfo.isIs_open());
            /**
             * 房间状态图片:房间封面和房间标识
             */
            if (findViewById(R.id.iv_voice_room_avatar) != null) {
                imagePresenter.loadImageDefault(lantaRenInfo.getAvatar_url(), (ImageView) findViewById(R.id.iv_voice_room_avatar));
            }
            if (findViewById(R.id.iv_voice_room_status) != null) {
                imagePresenter.loadResourceImage(bzq.vnui.pccnth.R.mipmap.iocn_voice_room_status, (ImageView) findViewById(R.id.iv_voice_room_status));
            }
            /**
             * 房间名，房间话题
             */
            setText(R.id.tv_voice_room_name, lantaRenInfo.getTheme());
            setText(R.id.tv_voice_room_content, lantaRenInfo.getDescription());
        }

        //标签
        TagInfo tag = family.getTag();
        // The tag view is made INVISIBLE before the null check, so it keeps its space when there
        // is no tag. The early return is safe because tag handling is the last step.
        this.setVisibility(R.id.svga_tag, View.INVISIBLE);
        if (tag == null) {
            return;
        }
        this.setVisibility(R.id.svga_tag, View.VISIBLE);
        if (tag.isSvga()) {
            tagSvga.loadUrl(tag.getTag_url());
        } else {
            // 矫正动态判断出来的高度与实际高度
            Size size = BaseUtil.getImageSizeByUrl(tag.getTag_url());
            if (size != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagSvga.getLayoutParams();
                layoutParams.width = DisplayHelper.dp2px(size.getWidth());
                layoutParams.height = DisplayHelper.dp2px(size.getHeight());
                tagSvga.setLayoutParams(layoutParams);
            }
            displayImageWithCacheable(R.id.svga_tag, tag.getTag_url(), -1);
        }
    }

    public GuideBuilder guideView;

    /**
     * 群成员且开启了语音房
     *
     * @param family 群信息
     */
    public final synchronized void showLantaRenGuideIfNeeded(Family family) {
        // There are three outcomes. Without voice-room support or without create permission the
        // guide icon is hidden and nothing more happens. Otherwise the icon is shown and the
        // tutorial runs unless step1 is already marked as shown.
        if (null == family) {
            return;
        }
        if (!family.isIs_support_voice_room()) {
            setVisibility(R.id.iv_voice_room_guide, View.GONE);
            return;
        }

        /**
         * 有权限创建语音房时显示按钮
         */
        if (family.isCan_create_voice_room()) {
            setVisibility(R.id.iv_voice_room_guide, View.VISIBLE);
        } else {
            setVisibility(R.id.iv_voice_room_guide, View.GONE);
            return;
        }
        MLog.i(TAG, "initLantaRen step1 ");
        if (!presenter.isGuideShown("step1")) {
            showLantaRenGuide(lantaRenGuideIcon);
        }
    }

    /**
     * 显示语音房的新手引导
     */
    public synchronized void showLantaRenGuide(View pkGame) {
        if (pkGame == null) {
            return;
        }
        // The builder is created now, but targeting runs in a post to the view, so the target has
        // been laid out and measured before it is highlighted.
        guideView = new GuideBuilder(getActivity());
        pkGame.post(new Runnable() {
            @Override
            public void run() {
                guideView
                        .addTarget(pkGame,
                                new GuideHighlight(R.layout.guide_switch_voice_room, R.id.iv_point));
                guideView.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                // Marking step1 on dismiss makes later isGuideShown("step1")
                                // checks skip the tutorial.
                                presenter.setGuideShown("step1", true);
                            }
                        })
                        .enableAutoNext();
                guideView.showWhenReady();
            }
        });
    }


    /**
     * 显示 加入/申请 或者群聊按钮
     */
    private void setBottomButton(Family family) {
        // Members get the bottom bar and no apply button. Everyone else gets only the apply
        // button.
        if (family.isInFamily()) {
            setVisibility(R.id.ll_bottom, View.VISIBLE);
            setVisibility(R.id.tv_apply, View.GONE);
        } else {
            setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.tv_apply, View.VISIBLE);
        }
    }

    /**
     * 显示家族等级相关信息
     */
    public final void showLevelProgress(Level levelInfo) {
        // Guarding fraction against 0 avoids dividing by zero. Example: molecule 30 and fraction
        // 70 give 0.4286, which becomes 42.86 and rounds up to progress 43. A missing level or a
        // zero fraction resets the bar to 0.
        if (levelInfo != null && levelInfo.getFraction() != 0) {
            setText(R.id.tv_pb_level, levelInfo.getDescriptions());
            float progress = (float) levelInfo.getMolecule() / levelInfo.getFraction();
            MLog.i("jdoe", "progress" + progress);
            levelProgress.setProgress((int) Math.ceil(progress * 100));
        } else {
            levelProgress.setProgress(0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            // For each picked picture the cropped path is preferred over the real path. The
            // picture is shown locally and uploaded as the cover. With several picks, each is
            // uploaded and the last one stays on screen.
            for (LocalMedia picture : medias) {
                String path = picture.getRealPath();
                // 另一路径不为空时优先使用
                if (!TextUtils.isEmpty(picture.getCutPath())) {
                    path = picture.getCutPath();
                }
                imagePresenter.loadImageSimple(path, coverImage);
                presenter.uploadCover(path);
            }
        } else if (requestCode == finishRequestCode) {
            finish();
        } else if (requestCode == 33) {
            finish();
        }
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // May run before onCreateContent has bound the layout, hence the null check. It stops the
        // pull-to-refresh spinner once loading ends.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // firstLoad is already false here after the first resume, so a pull reloads as a normal
        // load.
        presenter.loadFamily(firstLoad);
    }


    public void setDailyBonusw(boolean isSignIn) {
        // Switches both the label and the background image between the signed-in and not-signed-in
        // states.
        if (isSignIn) {
            dailyBonusButton.setText("已签到");
            dailyBonusButton.setBackgroundResource(bzq.vnui.pccnth.R.mipmap.icon_family_daily_bonus_true_ogop);
        } else {
            dailyBonusButton.setText("签到");
            dailyBonusButton.setBackgroundResource(bzq.vnui.pccnth.R.mipmap.icon_family_daily_bonus_false_hixw);

        }
    }
}
