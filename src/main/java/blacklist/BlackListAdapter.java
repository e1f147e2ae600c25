/*
 * Binds one blocked user per row from the presenter's list and sends taps on the unblock button to
 * the presenter with the row's position.
 */
package blacklist;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import c.m.m.mysetting.R;

import com.app.model.protocol.bean.User;

/**
 * Rows of the black list: avatar, nickname and a button that lifts the block.
 */
public class BlackListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public BlackListPresenter presenter;

    public BlackListAdapter(BlackListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The count follows the presenter's list, so rows change once the presenter adds or
        // removes users.
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_black_list;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.displayImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The listener is replaced on every bind and keeps the position of that bind.
        holder.findView(R.id.tv_unblock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.unblock(position);
            }
        });
    }
}
