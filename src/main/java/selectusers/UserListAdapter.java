/*
 * Binds each row of a share-picker tab from the presenter's user list and routes row and button
 * taps back to it. In select mode a tap ticks or unticks the user and redraws. Otherwise the tap
 * replaces all ticks with that one user and shares at once.
 */
package selectusers;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import c.m.m.share.select.R;

/**
 * The rows of a share-picker tab: avatar, nickname and, in select mode, the tick (the "invite"
 * label shows 已选 / 选择). Outside select mode a tap shares to that user alone.
 */
public class UserListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ShareUsersPresenter presenter;
    /**
     * Separate from the presenter's own selectMode, so whoever switches modes sets both, or the
     * labels and the taps disagree.
     */
    public boolean selectMode;

    public UserListAdapter(ShareUsersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_share_audio_room_relation;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_icon, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_name, user.getNickname());
        holder.setVisibilityValue(R.id.tv_intimacy, View.GONE);
        holder.setVisibilityValue(R.id.tv_online, View.GONE);
        holder.setText(R.id.tv_invite, selectMode ? (presenter.isSelected(user) ? "已选" : "选择") : "分享");
        holder.setSelected(R.id.tv_invite, selectMode && presenter.isSelected(user));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    presenter.toggleSelected(user);
                    // Redraws every row so that each label and selected state reflect the new
                    // tick.
                    notifyDataSetChanged();
                } else {
                    // Clearing first means share sends to this user alone, even if ticks remain
                    // from an earlier select mode.
                    presenter.selectedIds.clear();
                    presenter.selectedIds.add(user.getId());
                    presenter.share();
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.setClickListenerWithTag(R.id.tv_invite, listener, user);
    }
}
