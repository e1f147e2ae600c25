package friendslist;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import cm.a.relation.ship.R;

import com.app.model.protocol.bean.User;

/**
 * Adapter over the presenter's friends list (the rows of the follow list).
 */
public class FriendsAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public FriendsPresenter presenter;

    public FriendsAdapter(FriendsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getDataList().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_rg_a_follow;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setText(R.id.tv_nick_name, user.getNickname());
        holder.setText(R.id.tv_descriptions, user.getMonologue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getCache().openUserDetail(user.getId());
            }
        });
    }

    /**
     * The rows hold nothing that plays or animates, so there is nothing to stop here.
     */
    public void release() {
    }
}
