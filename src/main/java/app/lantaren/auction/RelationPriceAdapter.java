/*
 * Lists the auction relation options from AuctionPricePresenter as single-choice rows, using the
 * same row layout as the durations. A click flips the relation objects' selection flags and
 * refreshes the list. Binding the selected row records it in selectedRelation and copies its
 * relation value into the presenter's form. Because the first relation is preselected on load, the
 * form gets a relation as soon as that row binds.
 */
package app.lantaren.auction;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.AuctionsConfigP;
import com.module.lantaren.R;

public class RelationPriceAdapter extends BaseRecyclerAdapter {

    public AuctionPricePresenter presenter;
    /**
     * Tracks the last selected row seen during binding. selectRelation compares a click against it
     * to skip repeat clicks and to clear the old flag.
     */
    public AuctionsConfigP.Relation selectedRelation;

    public RelationPriceAdapter(AuctionPricePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_auction_price_setting;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.setClickListenerDisableAccessibility(R.id.tv_choose, new RelationPriceAdapter.RelationClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return presenter.getRelations().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        AuctionsConfigP.Relation relation = presenter.getRelation(position);
        if (relation == null) {
            return;
        }

        holder.setText(R.id.tv_choose, relation.getTitle());
        ((AnsenTextView) holder.findView(R.id.tv_choose)).setSelected(relation.isSelect());
        if (relation.isSelect()) {
            selectedRelation = relation;
            if (presenter.getForm() != null && presenter.getForm() != null) {
                presenter.getForm().relation = selectedRelation.getRelation();
            }
        }
    }

    public final void selectRelation(int adapterPosition) {
        AuctionsConfigP.Relation selectRelation = presenter.getRelation(adapterPosition);
        if (selectRelation == null) {
            return;
        }

        if (selectedRelation == selectRelation) {
            return;
        }

        // The new flag is set before the old one is cleared. Both are plain flags on the shared
        // list entries, and notifyDataSetChanged redraws every row from them.
        selectRelation.setSelect(true);
        if (selectedRelation != null) {
            selectedRelation.setSelect(false);
        }

        notifyDataSetChanged();
    }

    public class RelationClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public RelationClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // Read at click time so moves or removals are reflected; -1 maps to null in
            // getRelation and is ignored.
            int adapterPosition = holder.getAdapterPosition();

            if (v.getId() == R.id.tv_choose) {
                selectItem(RelationPriceAdapter.this, adapterPosition);
            }
        }
    }

    public static void selectItem(RelationPriceAdapter adapter, int adapterPosition) {
        adapter.selectRelation(adapterPosition);
    }
}
