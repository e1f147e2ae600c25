/*
 * Drives the family settings screen: it loads the layout and switches, shows or hides each
 * settings row according to the viewer's role in the family, and sends clicks and switch changes
 * to a lazily created FamilyManagementPresenter or its app controller for navigation. The Family
 * passed as the page parameter is handed to the presenter in onAfterCreate, and every later
 * handler reads that same shared object through the presenter. The widget listens on EventBus for
 * integer events to refresh its rows. It also receives the image picker result in onActivityResult
 * and uploads the chosen avatar.
 */
package com.module.managementfamily;

import app.base.BaseController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import app.ui.style.ItemStyle;

import com.app.activity.BaseWidget;
import com.app.dialog.MessageDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Family;
import com.app.util.PictureSelectUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import family.AppView;
import family.FamilyManagementPresenter;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

public class FamilyManagementWidget extends BaseWidget implements AppView,
        View.OnClickListener {

    /**
     * Holds the current Family once onAfterCreate calls setFamily; getPresenter creates it on
     * first request and returns the same instance afterwards.
     */
    public FamilyManagementPresenter presenter;
    public SwitchButton messageTopSwitch, noDisturbSwitch, touristSwitch;
    /**
     * Passed to toFamilyUpdate for the nickname and dissolve flows; onActivityResult only reacts
     * to PictureSelectUtil.REQUEST_IMAGE, so results for these two codes return without any action
     * here.
     */
    public int nicknameRequestCode = 20, dissolveRequestCode = 22;


    public FamilyManagementWidget(Context context) {
        super(context);
    }

    public FamilyManagementWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyManagementWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before the findViewById calls below, or the switch fields
        // would be null when addViewAction attaches listeners.
        loadLayout(R.layout.widget_management_family);
        messageTopSwitch = (SwitchButton) findViewById(R.id.sb_message_top);
        noDisturbSwitch = (SwitchButton) findViewById(R.id.sb_no_disturb);
        touristSwitch = findViewById(R.id.sb_tourist);
        // Paired with the unregister in onDestroy; without this registration onEventMainThread
        // never receives the posted integers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.rl_review).setOnClickListener(this);
        findViewById(R.id.rl_edit_avatar).setOnClickListener(this);
        findViewById(R.id.rl_edit_frame_avatar).setOnClickListener(this);
        findViewById(R.id.rl_edit_nickname).setOnClickListener(this);
        findViewById(R.id.rl_message_top).setOnClickListener(this);
        findViewById(R.id.rl_no_disturb).setOnClickListener(this);
        findViewById(R.id.rl_dissolution_family).setOnClickListener(this);
        findViewById(R.id.rl_report).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
        findViewById(R.id.rl_transfer_family).setOnClickListener(this);
        findViewById(R.id.rl_apply_setting).setOnClickListener(this);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        findViewById(R.id.rl_family_join_condition).setOnClickListener(this);
        // updateViewForFamily syncs these switches with setCheckedNoEvent, so restoring saved
        // state does not fire the listeners and resend the same setting to the presenter.
        messageTopSwitch.setOnCheckedChangeListener(messageTopListener);
        noDisturbSwitch.setOnCheckedChangeListener(noDisturbListener);
        touristSwitch.setOnCheckedChangeListener(touristListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The page parameter is expected to be a Family; when it is null the page closes before
        // the presenter or any view is touched.
        Family family = (Family) getParam();
        if (family == null) {
            finish();
            return;
        }
        presenter.setFamily(family);
        updateViewForFamily(family);
        // An auth type of 0 shows the auto-adopt label and any other value shows manager approval,
        // matching the "0" and "1" types offered by the apply-setting dialog.
        setText(R.id.tv_apply_setting, family.getAuth_type() == 0 ? R.string.auto_adopt : R.string.manager_auth);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FamilyManagementPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.rl_review) {
            //家族审核
            presenter.getAppController().toFamilyReview(presenter.getFamilyId());
        } else if (view.getId() == R.id.rl_edit_avatar) {
            chooseAvatar();
        } else if (view.getId() == R.id.rl_edit_frame_avatar) {
            // This row is only made visible for a patriarch whose family has a non-empty decorate
            // URL, which handleUrl then opens.
            Family tribe = presenter.getFamily();
            presenter.getAppController().handleUrl(tribe.getDecorate_url());
        } else if (view.getId() == R.id.rl_edit_nickname) {
            //修改昵称
            if (presenter.getFamily() == null)
                return;
            // The update type is written onto the shared Family object before navigating, so the
            // update page can tell the nickname flow apart from the dissolve flow, which sets a
            // different type on the same object.
            presenter.getFamily().setUpdate_type("update_name");
            presenter.getAppController().toFamilyUpdate(presenter.getFamily(), nicknameRequestCode);
        } else if (view.getId() == R.id.rl_message_top) {
            //消息置顶

        } else if (view.getId() == R.id.rl_no_disturb) {
            // 免打扰

        } else if (view.getId() == R.id.rl_dissolution_family) {
            if (presenter.getFamily() == null)
                return;
            presenter.getFamily().setUpdate_type("family_dissolve");
            presenter.getAppController().toFamilyUpdate(presenter.getFamily(), dissolveRequestCode);

        } else if (view.getId() == R.id.rl_report) {
            //举报
            UserForm userForm = new UserForm();
            // The report form carries the family id plus a source tag naming this page as the
            // origin.
            userForm.setFamily_id(presenter.getFamilyId());
            userForm.setFrom("report_family");
            presenter.getAppController().toReport(userForm);
        } else if (view.getId() == R.id.rl_exit) {
            // 退出家族
            showExitDialog();
        } else if (view.getId() == R.id.rl_transfer_family) {
            //转移家族
            presenter.getFamily().setAction("transfer");
            // The action is set on the shared Family before opening the transfer page, and this
            // page then finishes so it is not left behind the transfer flow.
            presenter.getAppController().toFamilyTransfer(presenter.getFamily());
            finish();
        } else if (view.getId() == R.id.rl_apply_setting) {
            // Each option pairs a label with the type string sent to the presenter; for example,
            // picking the second item shows the auto-adopt text and calls updateAuthType with "0".
            List<ItemStyle> itemStyles = new ArrayList<>();
            itemStyles.add(new ItemStyle(getString(R.string.manager_auth), "1"));
            itemStyles.add(new ItemStyle(getString(R.string.auto_adopt), "0"));

            SelectCategoryDialog menuDialog = new SelectCategoryDialog(getContext(), itemStyles);
            menuDialog.setItemListener(new SelectCategoryDialog.CategoryItemListener() {
                @Override
                public void onItemClick(int position, ItemStyle item) {
                    // The label changes immediately, before the presenter's update request
                    // completes.
                    setText(R.id.tv_apply_setting, item.getText());
                    presenter.updateAuthType(item.getType());
                }
            });
            menuDialog.show();
        } else if (view.getId() == R.id.rl_black_list) {
            //黑名单
            presenter.getAppController().toFamilyBlackList(presenter.getFamilyId());
        } else if (view.getId() == R.id.rl_family_join_condition) {
            Family family = presenter.getFamily();
            if (family == null)
                return;
            presenter.getAppController().toFamilyJoinCondition(family);
        }
    }

    /**
     * 选择头像
     *
     */
    public void chooseAvatar() {
        // Only a granted permission opens the avatar picker; both denial callbacks do nothing, so
        // the user simply stays on this page. The picked image comes back through onActivityResult
        // with REQUEST_IMAGE.
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                PictureSelectUtil.selectAvatar();
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> perms) {

            }
        };
        // 申请权限，权限申请成功后才能选择头像
        PermissionHelper helper = PermissionHelper.getInstance2();
        helper.requestStorage(permissionCallback, true);
    }

    /**
     * 退出家族
     */
    public MessageDialog.MessageDialogListener dialogListener = new MessageDialog.MessageDialogListener() {
        @Override
        public void onCancel(String tag) {

        }

        @Override
        public void onConfirm(String tag, String payload) {
            // Confirm actions are routed by the dialog tag: "exit", set by showExitDialog, leaves
            // the family, while "family_dissolve" has no action here.
            if (TextUtils.equals(tag, "family_dissolve")) {
            } else if ("exit".equals(tag)) {
                //退出家族
                presenter.exitFamily();
            }
        }
    };

    public final void showExitDialog() {
        String title = "确定要退出家族吗？本家族贡献记录会被清零哦";
        // The "exit" tag given here is what makes dialogListener.onConfirm call
        // presenter.exitFamily.
        MessageDialog dialog = new MessageDialog(mActivity, title,
                "exit", dialogListener);
        dialog.setContentHtml(title);
        dialog.setCancelText("取消");
        dialog.setPayload("exit");
        dialog.show();
    }

    @Override
    public void onExitFamilySuccess() {
        // The steps run in order: post integer event 53 to subscribers, delete the chat list
        // entries keyed by the family id and by id 3, clear the user's family, then return to the
        // main page. parseInt throws NumberFormatException if the family id is not numeric.
        EventBus.getDefault().post(53);
        ChatListDM.deleteByUserId(Integer.parseInt(presenter.getFamilyId()));
        ChatListDM.deleteByUserId(3);
        presenter.getUser().setFamily(null);
        presenter.getAppController().toMain("");

    }

    @Override
    public void finishPage() {
        finish();
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Only event 49 is handled. When the current family reports isPatriarch, its role is set
        // to 3, and the rows are then rebuilt from the updated object.
        if (event == 49) {
            Family family = presenter.getFamily();
            if (family != null) {
                if (family.isPatriarch()) {
                    family.setRole(3);
                }
            }
            updateViewForFamily(family);
        }
    }


    /**
     * The branches are checked in order (patriarch, elder, member, then anyone else), and each
     * branch changes only the rows it names. A row hidden by an earlier call stays hidden on a
     * later call unless the new branch sets it visible again.
     */
    public void updateViewForFamily(Family family) {
        if (family == null)
            return;
        if (family.isPatriarch()) {
            //族长
            findViewById(R.id.rl_report).setVisibility(View.GONE);
            findViewById(R.id.rl_exit).setVisibility(View.GONE);
            findViewById(R.id.view_dissolution_family).setVisibility(View.GONE);
            findViewById(R.id.rl_transfer_family).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_apply_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_black_list).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_family_join_condition).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(presenter.getFamily().getDecorate_url())) {
                findViewById(R.id.rl_edit_frame_avatar).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rl_edit_frame_avatar).setVisibility(View.GONE);
            }
        } else if (family.isElder()) {
            findViewById(R.id.rl_edit_avatar).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_nickname).setVisibility(View.GONE);
            findViewById(R.id.rl_dissolution_family).setVisibility(View.GONE);
            findViewById(R.id.rl_transfer_family).setVisibility(View.GONE);
            findViewById(R.id.rl_black_list).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_family_join_condition).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_edit_frame_avatar).setVisibility(View.GONE);

        } else if (family.isInFamily()) {
            findViewById(R.id.rl_review).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_avatar).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_nickname).setVisibility(View.GONE);
            findViewById(R.id.rl_dissolution_family).setVisibility(View.GONE);
            setVisibility(R.id.rl_tourist, View.GONE);
            findViewById(R.id.rl_transfer_family).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_frame_avatar).setVisibility(View.GONE);

        } else {
            findViewById(R.id.rl_review).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_avatar).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_nickname).setVisibility(View.GONE);
            findViewById(R.id.rl_message_top).setVisibility(View.GONE);
            findViewById(R.id.rl_no_disturb).setVisibility(View.GONE);
            findViewById(R.id.rl_dissolution_family).setVisibility(View.GONE);
            findViewById(R.id.rl_exit).setVisibility(View.GONE);
            findViewById(R.id.rl_report).setVisibility(View.VISIBLE);
            findViewById(R.id.view_report).setVisibility(View.GONE);
            setVisibility(R.id.rl_tourist, View.GONE);
            findViewById(R.id.rl_transfer_family).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_frame_avatar).setVisibility(View.GONE);

        }
        //如果不支持游客可见则隐藏
        if (!presenter.isSupportTourist()) {
            setVisibility(R.id.rl_tourist, View.GONE);
        }
        // The tourist switch is synced for every role, but a role of -1 returns before the
        // message-top and no-disturb switches, leaving them in their current state.
        touristSwitch.setCheckedNoEvent(family.isOpenTourist());
        if (family.getRole() == -1)
            return;
        messageTopSwitch.setCheckedNoEvent(presenter.isMessageTop());
        noDisturbSwitch.setCheckedNoEvent(presenter.isNoDisturb());
    }

    /**
     * 置顶消息的监听
     */
    public CompoundButton.OnCheckedChangeListener messageTopListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch on and off call two separate presenter methods, unlike the other
            // two switches, which pass the checked state directly.
            if (isChecked) {
                presenter.setMessageTop();
            } else {
                presenter.cancelMessageTop();
            }
        }
    };

    /**
     * 免打扰的监听
     */
    public CompoundButton.OnCheckedChangeListener noDisturbListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setNoDisturb(isChecked);
        }
    };
    /**
     * 游客可见
     */
    public CompoundButton.OnCheckedChangeListener touristListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checked state is sent as an integer: true becomes 1 and false becomes 0.
            presenter.setOpenTourist(isChecked ? 1 : 0);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns before any request code is checked.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);

            // Each selected item triggers its own uploadAvatar call. The cropped path is used
            // whenever it is non-empty, and the real path otherwise; for example, a cropped photo
            // uploads its cut path.
            for (LocalMedia media : result) {
                String url = media.getRealPath();
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    url = media.getCutPath();
                }
                presenter.uploadAvatar(url);
            }
        }

    }


}
