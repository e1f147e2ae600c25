package familyranking;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import app.ranking.RankingPresenter;

import com.bravatro.assemble.R;

import java.util.List;

import listener.NormalClickListener;

/**
 * The ranking rows of the family and group ranking dialogs: the entries after the top three (who
 * sit in the dialog's header), each with rank, avatar, names and value; a tap opens the user's
 * profile.
 */
public abstract class RankingRowsAdapter<T> extends BaseRecyclerAdapter<BaseViewHolder> {

    public static final int HEADER_COUNT = 3;

    public final RankingPresenter presenter;

    protected RankingRowsAdapter(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    protected abstract List<T> getRows();

    /**
     * The user whose profile a tap on the row opens.
     */
    protected abstract int getUserId(T row);

    /**
     * Fills the row's avatar, names and value.
     */
    protected abstract void bindRow(BaseViewHolder holder, T row);

    protected T getRow(int position) {
        List<T> rows = getRows();
        int index = position + HEADER_COUNT;
        return rows != null && index < rows.size() ? rows.get(index) : null;
    }

    @Override
    public void onHolderCreated(final BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                T row = getRow(holder.getAdapterPosition());
                if (row != null) {
                    presenter.getRouter().openUserDetail(getUserId(row));
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        T row = getRow(position);
        if (row == null) {
            return;
        }
        holder.setText(R.id.tv_rank, String.valueOf(position + HEADER_COUNT + 1));
        bindRow(holder, row);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_family_treasury_rank;
    }

    @Override
    public int getItemCount() {
        List<T> rows = getRows();
        return rows == null ? 0 : Math.max(0, rows.size() - HEADER_COUNT);
    }
}
