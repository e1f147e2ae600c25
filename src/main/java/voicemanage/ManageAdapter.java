/*
 * Binds the rows of a voice room management list from the presenter's user list, which the adapter
 * reads each time instead of keeping a copy. The row's button label follows the presenter's list
 * kind, and a tap passes the row's current position back to the presenter to remove that user.
 */
package voicemanage;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.lantaren.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

/**
 * The rows of a voice room management list: avatar, nickname and the remove action (take the
 * elder right back / lift the mute).
 */
public class ManageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ManagePresenter presenter;

    public ManageAdapter(ManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's live list, so rows added or removed there
        // change it here.
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_voice_room_manage_others;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        final User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_remove, presenter.isElderList() ? "取消长老" : "解除禁言");
        holder.setClickListener(R.id.tv_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so removals after binding do
                // not shift the target. A row no longer in the list gives -1
                // (RecyclerView.NO_POSITION), which getUser turns into null.
                presenter.remove(holder.getAdapterPosition());
            }
        }, false);
    }
}
