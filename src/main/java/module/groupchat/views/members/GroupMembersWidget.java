/*
 * Lists a group chat's members page by page and, in edit mode, lets each one be removed from the
 * group. When the adapter is made, the widget reads the GroupChat param and stores its id in
 * MembersPresenter, which then fetches members and sends removals for that group. MembersAdapter
 * reads the presenter's user list and shows a remove button on each row only while editMode is
 * true. A removal the server accepts drops that user from the shared list and redraws it.
 */
package module.groupchat.views.members;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

import adapter.BaseViewHolder;
import app.api.ApiFactory;
import app.api.GroupChatApi;
import app.base.BaseController;
import module.widget.RefreshListWidget;
import module.widget.UserActionAdapter;
import module.widget.UserListController;

/**
 * 群成员: the members of a group chat (the screen's param is the GroupChat); in edit mode each
 * row shows a remove button that puts the member out of the group.
 */
public class GroupMembersWidget extends RefreshListWidget {

    public MembersPresenter presenter;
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
    protected RecyclerView.Adapter<?> createAdapter() {
        // groupId is set here, before the first refresh that the base widget's onAfterCreate runs
        // right after createAdapter. The presenter must already exist at this point. With no
        // param, groupId stays null for both fetch and remove.
        GroupChat groupChat = getParam();
        if (groupChat != null) {
            presenter.groupId = String.valueOf(groupChat.getId());
        }
        return adapter = new MembersAdapter();
    }

    @Override
    protected void refresh() {
        presenter.refresh();
    }

    @Override
    protected void loadMore() {
        presenter.loadMore();
    }

    public void setEditMode(boolean editMode) {
        // This only rebinds rows, because bindActions reads editMode on every bind. Before the
        // adapter exists nothing is redrawn, and the flag takes effect on the first bind.
        this.editMode = editMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static class MembersPresenter extends UserListController<GroupMembersWidget> {
        public GroupChatApi api = ApiFactory.getGroupChatApi();
        public String groupId;

        public MembersPresenter(GroupMembersWidget view) {
            super(view);
        }

        @Override
        protected void fetch(UserListP page, RequestDataCallback<UserListP> callback) {
            // The page passed in is a new empty one on refresh, or the last answer on loadMore.
            api.fetchGroupUsers(groupId, "", page, callback);
        }

        /** puts the member out of the group */
        public void remove(final User user) {
            // dropWhenDone takes this same User object off the list, but only once the server
            // reports no error.
            api.leaveGroup(groupId, String.valueOf(user.getId()), dropWhenDone(user));
        }
    }

    public class MembersAdapter extends UserActionAdapter {

        public MembersAdapter() {
            // Takes the outer widget's presenter when the adapter is built, so createAdapter has
            // to run after getPresenter.
            super(GroupMembersWidget.this.presenter);
        }

        @Override
        protected void bindActions(BaseViewHolder holder, final User user) {
            holder.setText(R.id.tv_action, getContext().getString(R.string.group_member_remove_others));
            // The remove button shows only in edit mode, and the second action slot is always
            // hidden on this screen.
            holder.setVisible(R.id.tv_action, editMode);
            holder.setVisible(R.id.tv_action2, false);
            holder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the user captured at bind time rather than a position, so the removal
                    // targets this row's user even if positions have shifted.
                    presenter.remove(user);
                }
            }, false);
        }
    }
}
