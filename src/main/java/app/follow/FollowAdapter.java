/*
 * Recycler adapter that renders UserListPresenter's accumulated users without copying them: the
 * item count and each row are read from the presenter on demand, and a row click opens that user's
 * detail through the presenter.
 */
package app.follow;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import cm.a.relation.ship.R;

import com.app.model.protocol.bean.User;

public class FollowAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public UserListPresenter presenter;

    public FollowAdapter(UserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_rg_a_follow;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // getUser returns null for an out-of-range index, and the row is then left unbound.
        if (user == null) {
            return;
        }
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setText(R.id.tv_nick_name, user.getNickname());
        holder.setText(R.id.tv_descriptions, user.getMonologue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail by the user id captured when the row was bound.
                presenter.getCache().openUserDetail(user.getId());
            }
        });
    }
}
