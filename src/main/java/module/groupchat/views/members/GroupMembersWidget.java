package module.groupchat.views.members;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.api.ApiFactory;
import app.api.GroupChatApi;
import app.base.BaseAppController;
import app.base.BaseController;
import app.base.view.BaseView;

/**
 * 群成员: the members of a group chat (the screen's param is the GroupChat); in edit mode each
 * row shows a remove button that puts the member out of the group.
 */
public class GroupMembersWidget extends BaseWidget {

    public MembersPresenter presenter;
    public RecyclerView recyclerView;
    public MembersAdapter adapter;
    public boolean editMode;

    public GroupMembersWidget(Context context) {
        super(context);
    }

    public GroupMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupMembersWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new MembersPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_blacklist_cmm);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setVisibility(R.id.tv_empty, false);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        GroupChat groupChat = getParam();
        if (groupChat != null) {
            presenter.groupId = String.valueOf(groupChat.getId());
        }
        adapter = new MembersAdapter();
        recyclerView.setAdapter(adapter);
        presenter.refresh();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    public void onDataLoaded() {
        setVisibility(R.id.tv_empty, presenter.users.isEmpty());
        requestDataFinish(presenter.page.isLastPaged());
        adapter.notifyDataSetChanged();
    }

    public static class MembersPresenter extends BaseAppController {
        public GroupMembersWidget view;
        public GroupChatApi api = ApiFactory.getGroupChatApi();
        public String groupId;
        public UserListP page = new UserListP();
        public List<User> users = new ArrayList<>();

        public MembersPresenter(GroupMembersWidget view) {
            this.view = view;
        }

        @Override
        public BaseView getView() {
            return view;
        }

        public void refresh() {
            page.setUsers(null);
            api.fetchGroupUsers(groupId, "", page, listCallback);
        }

        public void loadMore() {
            if (page.isLastPaged()) {
                view.requestDataFinish(true);
                return;
            }
            api.fetchGroupUsers(groupId, "", page, listCallback);
        }

        public RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                view.requestDataFinish();
                if (!checkCallbackData(data, true)) {
                    return;
                }
                if (data.isErrorNone()) {
                    if (page.getUsers() == null) {
                        users.clear();
                    }
                    page = data;
                    if (data.getUsers() != null) {
                        users.addAll(data.getUsers());
                    }
                    view.onDataLoaded();
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        };

        /** puts the member out of the group */
        public void remove(final User user) {
            api.leaveGroup(groupId, String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol p) {
                    if (!checkCallbackData(p, true)) {
                        return;
                    }
                    if (p.isErrorNone()) {
                        users.remove(user);
                        view.onDataLoaded();
                    }
                    if (!TextUtils.isEmpty(p.getError_reason())) {
                        view.showToast(p.getError_reason());
                    }
                }
            });
        }
    }

    public class MembersAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

        @Override
        public int getItemCount() {
            return presenter.users.size();
        }

        @Override
        public int getDefaultLayout() {
            return R.layout.item_user_action_others;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            final User user = presenter.users.get(position);
            holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), -1);
            holder.setText(R.id.tv_nickname, user.getNickname());
            holder.setText(R.id.tv_action, getContext().getString(R.string.group_member_remove_others));
            holder.setVisible(R.id.tv_action, editMode);
            holder.setVisible(R.id.tv_action2, false);
            holder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.remove(user);
                }
            }, false);
        }
    }
}
