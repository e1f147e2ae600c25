/*
 * Shows the presenter's users as rows that each load an avatar and a nickname, and hands a tapped
 * row's user to the presenter's view. The adapter keeps no list of its own: the count and every
 * row are read straight from OnlinePresenter, so it shows new data only after it is notified.
 */
package onlinerank;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import com.app.base.R;
import com.app.model.protocol.bean.User;

/**
 * Rows of a voice room's online users: avatar and nickname; a tap shows the user.
 */
public class OnlineListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public OnlinePresenter presenter;

    public OnlineListAdapter(OnlinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_user_action_others;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // An out-of-range position gives null from getUser, and such a row is left as it was.
        final User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The shared row layout also has two action labels; both are hidden, so a row shows only
        // the avatar and the nickname.
        holder.setVisible(R.id.tv_action, false);
        holder.setVisible(R.id.tv_action2, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.showUserInfo(user);
            }
        });
    }
}
