package familyranking;

import adapter.BaseViewHolder;

import app.ranking.RankingPresenter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import java.util.List;

/**
 * The fortune / charm ranking rows of the family and group ranking dialogs: each user's avatar,
 * nickname and value; a tap opens the user's profile.
 */
public class UserRankingAdapter extends RankingRowsAdapter<User> {

    public UserRankingAdapter(RankingPresenter presenter) {
        super(presenter);
    }

    public User getUser(int position) {
        return getRow(position);
    }

    @Override
    protected List<User> getRows() {
        return presenter.getUserList();
    }

    @Override
    protected int getUserId(User user) {
        return user.getId();
    }

    @Override
    protected void bindRow(BaseViewHolder holder, User user) {
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_active_value, user.getRank_value_text());
    }
}
