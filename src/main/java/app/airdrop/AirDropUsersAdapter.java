/*
 * Lists the grabbers of the presenter's last loaded air drop level. It reads them through the
 * presenter each time, so a new level replaces the rows once the adapter is notified.
 */
package app.airdrop;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import com.app.model.protocol.bean.AirDropUser;

import java.util.List;

import k.i.w.i.m.airdrop.R;

/**
 * The users who grabbed the detonated air drop: avatar and nickname.
 */
public class AirDropUsersAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public AirDropPresenter presenter;

    public AirDropUsersAdapter(AirDropPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_airdrop_user;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Relies on getItemCount having allowed this position, so the list is not null here.
        AirDropUser user = getUsers().get(position);
        holder.displayImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
    }

    @Override
    public int getItemCount() {
        List<AirDropUser> users = getUsers();
        // The users list may be null, and then no rows are shown.
        return users == null ? 0 : users.size();
    }

    public List<AirDropUser> getUsers() {
        return presenter.getAirDropList().getUsers();
    }
}
