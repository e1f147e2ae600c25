/*
 * Shows an action menu for a single User passed in as the widget parameter, with a follow toggle
 * button. The User is handed to a ChatProfilePresenter. Menu taps reach notifySelected, which
 * dispatches on the item's key to the router, a remark dialog or presenter actions. The presenter
 * reports back through notifyItemChanged and updateUser, and the widget finishes itself when no
 * User can be obtained.
 */
package c.m.m.chatmenu;

import app.base.BaseController;
import app.chatprofile.ChatMenuAdapter;
import app.chatprofile.ChatProfilePresenter;
import app.chatprofile.ChatProfileView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.ChatProfileMenu;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.bravatro.kiwi.dialog.AddRemarkDialog;

import listener.NormalClickListener;

/**
 * 会话菜单页面
 */
public class ChatMenuWidgetCMM extends BaseWidget implements ChatProfileView {

    /**
     * Created lazily by getPresenter; onCreateContent already reads it, so getPresenter must have
     * been called before that.
     */
    public ChatProfilePresenter presenter;
    public ChatMenuAdapter menuAdapter;
    public AnsenTextView followButton;
    /**
     * Kept only while the dialog is in use; a single-item update in notifyItemChanged dismisses it
     * and sets it back to null.
     */
    public AddRemarkDialog remarkDialog;

    public ChatMenuWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatMenuWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMenuWidgetCMM(Context context) {
        super(context);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ChatProfilePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_chat_menu_cmm);
        // Any exception from reading or casting the parameter, such as a non-User object, finishes
        // the widget before initViews runs.
        try {
            User user = (User) getParam();
            presenter.setUser(user);
        } catch (Exception e) {
            finish();
            return;
        }
        // A null parameter casts without error, so an absent User is caught here instead.
        if (presenter.getUser() == null) {
            finish();
            return;
        }
        initViews();

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (presenter.getUser() != null) {
            followButton.setSelected(presenter.getUser().isFollowing());
        }
        // Levels above 7 first call loadFeedStatus; for example, level 8 takes that path, while
        // level 7 builds the menu directly with -1.
        if (presenter.getCurrentUser().getNoble_level() > 7) {
            presenter.loadFeedStatus();
        } else {
            presenter.buildMenu(-1);
        }
    }

    @Override
    public void updateUser(User user) {
        followButton.setSelected(user.isFollowing());
    }

    public final void initViews() {
        followButton = findViewById(R.id.tv_follow);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        menuAdapter = new ChatMenuAdapter(presenter);
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void notifySelected(int position) {
        ChatProfileMenu menuItem = presenter.getMenuItem(position);//拿到item回来
        if (menuItem == null || presenter.getUser() == null) {
            return;
        }
        // Keys are compared as exact strings; a key that matches none of the branches does
        // nothing.
        if (menuItem.getKey().equals("look_person_info")) {
            presenter.getRouter().requestUrl(presenter.getUser().getId());
        } else if (menuItem.getKey().equals("add_remark")) {
            remarkDialog = new AddRemarkDialog(getActivity(), presenter.getUser());
            remarkDialog.setCallback(remarkListener);
            remarkDialog.show();
        } else if (menuItem.getKey().equals("setting_top")) {
            presenter.toggleTop();
        } else if (menuItem.getKey().equals("feed_forbidden")) {
            // Only the forbidden value switches to allowed; any other status, including one
            // matching neither field, switches to forbidden. The position is passed along with the
            // new status.
            int status = menuItem.getStatus();
            if (status == presenter.feedForbiddenStatus) {
                presenter.updateFeedForbidden(presenter.feedAllowedStatus, position);
            } else {
                presenter.updateFeedForbidden(presenter.feedForbiddenStatus, position);
            }
        } else if (menuItem.getKey().equals("change_black")) {
            presenter.onBlackClick();
        } else if (menuItem.getKey().equals("report")) {
            presenter.getRouter().showReportUser(presenter.getUser().getId());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void notifyItemChanged(int pos) {
        if (menuAdapter != null) {
            // -1 refreshes the whole list and returns early, so an open remark dialog stays open
            // in that case.
            if (pos == -1) {
                menuAdapter.notifyDataSetChanged();
                return;
            } else {
                menuAdapter.notifyItemChanged(pos);
            }
        }
        // Runs even when menuAdapter is null, closing the remark dialog after any single-item
        // update.
        if (remarkDialog != null) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(followButton, followClickListener);//关注按钮
    }

    /**
     * 备注回调
     */
    public final AddRemarkDialog.RemarkCallback remarkListener = new AddRemarkDialog.RemarkCallback() {
        @Override
        public void onConfirm(String remark) {
            presenter.updateRemark(remark);//更新备注
        }

        // Cancelling leaves the remark unchanged and does not clear remarkDialog.
        @Override
        public void cancel() {

        }
    };

    public final NormalClickListener followClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The id check limits the action to the follow button even if this listener is
            // attached elsewhere.
            if (v.getId() == R.id.tv_follow) {
                presenter.onFollowClick();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == BaseConst.RequestCode.REPORT) {
            // Only the exact extra string "true" gives true; a missing or different value gives
            // false. Because it reads data's extras, a REPORT result must carry an Intent with
            // extras.
            presenter.refreshMenuAfterBlack(TextUtils.equals(data.getExtras().getString("str"), "true"));
        }
    }
}
