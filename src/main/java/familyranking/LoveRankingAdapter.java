package familyranking;

import adapter.BaseViewHolder;

import app.ranking.RankingPresenter;

import com.app.model.protocol.bean.Love;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import java.util.List;

/**
 * The love (couple) ranking rows of the family and group ranking dialogs: the pairs after the top
 * three (who sit in the love header), each with the pair's names and value; a tap opens the first
 * user's profile.
 */
public class LoveRankingAdapter extends RankingRowsAdapter<Love> {

    public LoveRankingAdapter(RankingPresenter presenter) {
        super(presenter);
    }

    public Love getLove(int position) {
        return getRow(position);
    }

    @Override
    protected List<Love> getRows() {
        return presenter.getLoveList();
    }

    @Override
    protected int getUserId(Love love) {
        return love.getLeft_user_id();
    }

    @Override
    protected void bindRow(BaseViewHolder holder, Love love) {
        holder.loadImageWithPlaceholder(R.id.iv_avatar, love.getLeft_avatar(), BaseUtil.getDefaultAvatar(love.getLeft_sex()));
        holder.setText(R.id.tv_nickname, love.getLeft_nickname() + " & " + love.getRight_nickname());
        holder.setText(R.id.tv_active_value, love.getRank_value_text());
    }
}
