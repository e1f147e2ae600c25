/*
 * Binds the presenter's poll users as an endless avatar strip whose rows open the tapped user's
 * detail page. The item count is Integer.MAX_VALUE whenever there is a user, and each position
 * wraps onto the user list by modulo.
 */
package topics;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.dynamiclist.R;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import fenmelio.DynamicPresenter;

/**
 * The feed header's auto-scrolling strip of avatars: endless (the users repeat) while there are
 * any, so the strip keeps scrolling; an avatar opens its user.
 */
public class AutoPollAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public DynamicPresenter presenter;

    public AutoPollAdapter(DynamicPresenter presenter) {
        this.presenter = presenter;
        // Registers itself on the presenter so the presenter can reach this adapter.
        presenter.autoPollAdapter = this;
    }

    @Override
    public int getItemCount() {
        return presenter.getPollUsers().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_feed_poll_others;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        List<User> users = presenter.getPollUsers();
        // Guards the modulo against division by zero if the list emptied after the count was read.
        if (users.isEmpty()) {
            return;
        }
        // Wraps the position onto the real list; e.g. with 3 users, position 7 gives 7 % 3 = 1,
        // the second user.
        final User user = users.get(position % users.size());
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getRouter().openUserDetail(user.getId());
            }
        });
    }
}
