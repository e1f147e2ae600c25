package familyranking;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import app.ranking.RankingPresenter;

import com.app.model.protocol.bean.Love;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import java.util.List;

import listener.NormalClickListener;

/**
 * The love (couple) ranking rows of the family and group ranking dialogs: the pairs after the top
 * three (who sit in the love header), each with rank, the pair's names and value; a tap opens the
 * first user's profile.
 */
public class LoveRankingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public static final int HEADER_COUNT = 3;

    public final RankingPresenter presenter;

    public LoveRankingAdapter(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    public Love getLove(int position) {
        List<Love> loves = presenter.getLoveList();
        int index = position + HEADER_COUNT;
        return loves != null && index < loves.size() ? loves.get(index) : null;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                Love love = getLove(holder.getAdapterPosition());
                if (love != null) {
                    presenter.getRouter().openUserDetail(love.getLeft_user_id());
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Love love = getLove(position);
        if (love == null) {
            return;
        }
        holder.setText(R.id.tv_rank, String.valueOf(position + HEADER_COUNT + 1));
        holder.loadImageWithPlaceholder(R.id.iv_avatar, love.getLeft_avatar(), BaseUtil.getDefaultAvatar(love.getLeft_sex()));
        holder.setText(R.id.tv_nickname, love.getLeft_nickname() + " & " + love.getRight_nickname());
        holder.setText(R.id.tv_active_value, love.getRank_value_text());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_treasury_rank;
    }

    @Override
    public int getItemCount() {
        List<Love> loves = presenter.getLoveList();
        return loves == null ? 0 : Math.max(0, loves.size() - HEADER_COUNT);
    }
}
