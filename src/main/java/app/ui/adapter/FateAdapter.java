/*
 * Shows each suggested fate user as an avatar and a nickname. It reads the presenter's list
 * directly on every bind, so the adapter keeps no copy to sync.
 */
package app.ui.adapter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.kiwi.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.social.FatePresenter;

/**
 * The users of the today's-fate dialog, three to a row: avatar and nickname.
 */
public class FateAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FatePresenter presenter;

    public FateAdapter(FatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        // The placeholder is the default avatar for the user's sex.
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_today_fate;
    }

    @Override
    public int getItemCount() {
        // Follows the presenter's list, which is empty after release.
        return presenter.getUsers().size();
    }
}
