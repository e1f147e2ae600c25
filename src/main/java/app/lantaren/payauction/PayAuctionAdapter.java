/*
 * Shows the bid options held by PayAuctionPresenter as title and price rows, and places a bid when
 * a row is tapped. One click listener is attached per holder when it is created and reads the
 * holder's current position at click time, so recycled rows bid on the option they currently show.
 */
package app.lantaren.payauction;

import android.view.View;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.app.model.protocol.AuctionBidConfigP;
import com.module.lantaren.R;

public class PayAuctionAdapter extends BaseRecyclerAdapter {

    public PayAuctionPresenter presenter;

    public PayAuctionAdapter(PayAuctionPresenter presenter) {
        this.presenter = presenter;
        new ImagePresenter(-1);
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setClickListenerDisableAccessibility(R.id.root, listener);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_pay_auction;
    }

    @Override
    public int getItemCount() {
        return presenter.getBidItems().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        AuctionBidConfigP.BidItem item = presenter.getBidItem(position);
        // A null item, returned for an out-of-range position, leaves the row as it was last bound.
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_price, String.valueOf(item.getPrice()));
    }

    public class ItemClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            // getAdapterPosition can return -1 while a change is pending; placeBid then gets a
            // null item and returns without a request.
            int position = holder.getAdapterPosition();
            if (view.getId() == R.id.root) {
                presenter.placeBid(position);
            }
        }
    }
}
