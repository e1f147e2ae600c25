/*
 * Shows one paged list of family members and lets the viewer act on them. The widget calls
 * loadFamilyMembers with a type and a family before the list loads. The presenter owns the member
 * data and paging, while this fragment draws rows, reloads on pull and fetches the next page on
 * load-more. Tapping a row stores its index in selectedPosition and then opens a profile, asks to
 * confirm a patriarch transfer or shows an action menu. The menu and confirm-dialog listeners read
 * that index back to call the presenter.
 */
package bzq.vnui.pccnth.members.list;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.BaseAppController;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bzq.vnui.pccnth.R;

import com.app.activity.BaseFragment;
import com.app.dialog.MessageDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import familymemberlist.FamilyMemberAdapter;
import familymemberlist.FamilyMemberListPresenter;
import familymemberlist.FamilyMemberListView;

import org.greenrobot.eventbus.EventBus;

import app.ui.style.ItemStyle;

public class FamilyMemberListFragment extends BaseFragment implements FamilyMemberListView {
    public RecyclerView recyclerView;
    public FamilyMemberListPresenter presenter;
    public FamilyMemberAdapter adapter;
    public MessageDialog confirmDialog;
    /**
     * Index of the last tapped row, read later by the menu and dialog listeners; -1 means no row
     * has been tapped yet.
     */
    public int selectedPosition = -1;

    /**
     * Creates the presenter if needed and stores the list type and family in it, so this can be
     * called right after construction, before the view exists.
     */
    public void loadFamilyMembers(int type, Family family) {
        getPresenter();
        presenter.initParams(type, family);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FamilyMemberListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_family_member_list);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged redraws a single row in place without a change
        // animation. A one-span grid lays the rows out as a plain vertical list.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1f), 0, 0));
        adapter = new FamilyMemberAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.loadFirstPage();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        FamilyMemberListPresenter controller = presenter;
        // Reloads only when the presenter reports its data as expired and the tab has just become
        // visible. When rows are present, it scrolls back to the top first.
        if (controller != null && controller.isExpired() && isVisible) {
            if (recyclerView != null && adapter != null) {
                if (presenter.getMembers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            presenter.loadFirstPage();
        }
    }

    @Override
    public void onMemberItemClick(int position) {
        selectedPosition = position;
        User user = presenter.getMember(position);
        if (user == null) {
            return;
        }
        Family family = presenter.getFamily();
        if (family == null) {
            return;
        }
        //点击自己进入个人详情
        if (presenter.getCurrentUser().getId() == user.getId()) {
            presenter.getRouter().openUserDetail(presenter.getMember(position).getId());
            return;
        }

        //不是管理
        if (!family.isManager()) {
            presenter.getRouter().openUserDetail(user.getId());
            return;
        }

        if (family.isPatriarch() && !TextUtils.isEmpty(family.getAction()) && TextUtils.equals("transfer", family.getAction())) {
            String messageTitle = "确定转让族长？";
            String messageContent = "确认将新族长身份让给" + "" + "\"<font color='#E33A3C'>" + user.getNickname() + "</font> " + "\"？确定后你将失去族长身份";
            showConfirmDialog(messageTitle, messageContent, "transfer");
            return;
        }

        // The menu grows by role: profile first, then grant or remove manager when the family
        // reports the patriarch role and the tapped user is not a visitor. Mute and kick follow
        // for a patriarch, or for an elder tapping a non-patriarch, with cancel last. For example,
        // an elder tapping an unmuted ordinary member gets profile, forbid, kick out and cancel.
        List<ItemStyle> itemStyles = new ArrayList<>();
        itemStyles.add(new ItemStyle(getString(R.string.find_data)));

        //族长
        if (!user.isVisitor() && family.isPatriarch()) {
            if (!user.isElder()) {
                itemStyles.add(new ItemStyle(getString(R.string.add_manger)));
            } else {
                itemStyles.add(new ItemStyle(getString(R.string.permit_manger)));
            }
        }

        //族长或非族长管理员
        if (family.isPatriarch() || (family.isElder() && !user.isPatriarch())) {
            if (user.isForbidden()) {
                itemStyles.add(new ItemStyle(getString(R.string.cancel_forbidden)));
            } else {
                itemStyles.add(new ItemStyle(getString(R.string.forbidden)));
            }
            itemStyles.add(new ItemStyle(getString(R.string.family_kickout)));
        }
        itemStyles.add(new ItemStyle(getString(R.string.cancel)));
        SelectCategoryDialog dialog = new SelectCategoryDialog(activity, itemStyles);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {

        @Override
        public void onItemClick(int position, ItemStyle itemStyle) {
            if (selectedPosition == -1) {
                return;
            }
            if (presenter.getMember(selectedPosition) == null) {
                return;
            }
            if (TextUtils.equals(itemStyle.getText(), getString(R.string.forbidden))) {
                presenter.forbidMember(selectedPosition);

            } else if (TextUtils.equals(itemStyle.getText(), getString(R.string.cancel_forbidden))) {
                presenter.cancelForbidMember(selectedPosition);

            } else if (TextUtils.equals(itemStyle.getText(), getString(R.string.family_kickout))) {
                String messageContent = "您确定将<font color='#e33a3c'>" + presenter.getMember(selectedPosition).getNickname() + "</font>踢出家族吗？";
                showConfirmDialog("", messageContent, "0");

            } else if (TextUtils.equals(itemStyle.getText(), getString(R.string.permit_manger))) {
                presenter.setManager(selectedPosition, 0);

            } else if (TextUtils.equals(itemStyle.getText(), getString(R.string.add_manger))) {
                presenter.setManager(selectedPosition, 1);

            } else if (TextUtils.equals(itemStyle.getText(), getString(R.string.find_data))) {
                presenter.getRouter().openUserDetail(presenter.getMember(selectedPosition).getId());
            }
        }
    };

    @Override
    public void onDataLoaded(int postion, boolean isClear) {
        requestDataFinish(presenter.getMembersPage().isLastPaged());
        if (adapter != null) {
            if (postion != -1) {
                adapter.notifyItemChanged(postion);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        setVisibility(R.id.tv_empty, isClear);
    }

    public MessageDialog.MessageDialogListener dialogListener = new MessageDialog.MessageDialogListener() {
        // The action string passed to showConfirmDialog comes back here as type and picks the
        // presenter call made for the stored row.
        @Override
        public void onConfirm(String type, String text) {
            if (TextUtils.equals(type, "1")) {
                presenter.forbidMember(selectedPosition);
            } else if (TextUtils.equals(type, "0")) {
                presenter.kickOutMember(selectedPosition);
            } else if (TextUtils.equals(type, "transfer")) {
                presenter.transferPatriarch(selectedPosition);
            }
        }

        @Override
        public void onCancel(String type) {
        }

        @Override
        public void onDismiss(String type) {
        }
    };

    @Override
    public void onTransferPatriarchSuccess() {
        // Updates the cached family's role locally, then closes the hosting activity, ignoring any
        // failure. It then posts event 49 for EventBus subscribers.
        presenter.getFamily().setRole(3);
        try {
            getCurrentActivity().finish();
        } catch (Exception e) {
        }
        EventBus.getDefault().post(49);
    }

    public final void showConfirmDialog(String messageTitle, String messageContent, String action) {
        // An empty title selects the constructor without a title. The content is also set as HTML
        // so the font color tags around the nickname render.
        if (TextUtils.isEmpty(messageTitle)) {
            confirmDialog = new MessageDialog(activity, messageContent, action, dialogListener);
        } else {
            confirmDialog = new MessageDialog(activity, messageTitle, messageContent, action, dialogListener);
        }
        confirmDialog.setContentHtml(messageContent);
        confirmDialog.setCancelText("再想想");
        confirmDialog.show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

}
