/*
 * Lists the auction durations held by AuctionPricePresenter as single-choice rows. Clicking a row
 * flips the selection flags on the duration objects and refreshes the list. Binding the selected
 * row then records it in selectedDuration and copies its day into the presenter's form. The row
 * count and contents are read from the presenter's list each time.
 */
package app.lantaren.auction;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.AuctionsConfigP;
import com.module.lantaren.R;

public class DurationPriceAdapter extends BaseRecyclerAdapter {

    public AuctionPricePresenter presenter;
    /**
     * Set only while a selected row is being bound, so after a click it lags until
     * notifyDataSetChanged rebinds.
     */
    public AuctionsConfigP.Duration selectedDuration;

    public DurationPriceAdapter(AuctionPricePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_auction_price_setting;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.setClickListenerDisableAccessibility(R.id.tv_choose, new DurationPriceAdapter.DurationClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return presenter.getDurations().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        AuctionsConfigP.Duration duration = presenter.getDuration(position);
        if (duration == null) {
            return;
        }

        holder.setText(R.id.tv_choose, duration.getTitle());
        ((AnsenTextView) holder.findView(R.id.tv_choose)).setSelected(duration.isSelect());
        // Example: with durations A (selected) and B, clicking B marks B selected and clears A.
        // The refresh then rebinds B, and form.days becomes B's day.
        if (duration.isSelect()) {
            selectedDuration = duration;
            if (presenter.getForm() != null && presenter.getForm() != null) {
                presenter.getForm().days = selectedDuration.getDay();
            }
        }
    }

    public final void selectDuration(int adapterPosition) {
        AuctionsConfigP.Duration selectDuration = presenter.getDuration(adapterPosition);
        if (selectDuration == null) {
            return;
        }

        // Clicking the row that is already selected changes nothing and skips the refresh.
        if (selectedDuration == selectDuration) {
            return;
        }

        selectDuration.setSelect(true);
        if (selectedDuration != null) {
            selectedDuration.setSelect(false);
        }

        notifyDataSetChanged();
    }

    public class DurationClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public DurationClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // The position is read at click time. A holder no longer in the adapter gives -1,
            // which getDuration turns into null, so selectDuration ignores the click.
            int adapterPosition = holder.getAdapterPosition();

            if (v.getId() == R.id.tv_choose) {
                selectItem(DurationPriceAdapter.this, adapterPosition);
            }
        }
    }

    public static void selectItem(DurationPriceAdapter adapter, int adapterPosition) {
        adapter.selectDuration(adapterPosition);
    }
}
