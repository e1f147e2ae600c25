package module.widget;

import com.app.base.R;
import com.app.model.protocol.bean.User;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

/**
 * The rows of a user list widget (item_user_action_others): avatar, nickname and the row's
 * action buttons.
 */
public abstract class UserActionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private final UserListController<?> controller;

    protected UserActionAdapter(UserListController<?> controller) {
        this.controller = controller;
    }

    /**
     * Sets the row's action buttons (tv_action, tv_action2) for the user.
     */
    protected abstract void bindActions(BaseViewHolder holder, User user);

    @Override
    public int getItemCount() {
        return controller.users.size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_action_others;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = controller.users.get(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setText(R.id.tv_nickname, user.getNickname());
        bindActions(holder, user);
    }
}
