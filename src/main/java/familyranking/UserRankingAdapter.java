package familyranking;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import app.ranking.RankingPresenter;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import java.util.List;

import listener.NormalClickListener;

/**
 * The fortune / charm ranking rows of the family and group ranking dialogs: the users after the
 * top three (who sit in the dialog's header), each with rank, avatar, nickname and value; a tap
 * opens the user's profile.
 */
public class UserRankingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public static final int HEADER_COUNT = 3;

    public final RankingPresenter presenter;

    public UserRankingAdapter(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    public User getUser(int position) {
        List<User> users = presenter.getUserList();
        int index = position + HEADER_COUNT;
        return users != null && index < users.size() ? users.get(index) : null;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                User user = getUser(holder.getAdapterPosition());
                if (user != null) {
                    presenter.getRouter().openUserDetail(user.getId());
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = getUser(position);
        if (user == null) {
            return;
        }
        holder.setText(R.id.tv_rank, String.valueOf(position + HEADER_COUNT + 1));
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_active_value, user.getRank_value_text());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_treasury_rank;
    }

    @Override
    public int getItemCount() {
        List<User> users = presenter.getUserList();
        return users == null ? 0 : Math.max(0, users.size() - HEADER_COUNT);
    }
}
