/*
 * Shows the gifts held by AuctionPricePresenter with image, name and price, and lets the user pick
 * one. A click on a row's root flips the gifts' selection flags and refreshes the list. Binding
 * the selected gift then stores it in selectedGift and writes its id into the presenter's form as
 * gift_id. The count and contents come from the presenter's gift list.
 */
package app.lantaren.auction;

import android.view.View;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.app.model.protocol.bean.Gift;
import com.module.lantaren.R;

public class GiftPriceAdapter extends BaseRecyclerAdapter {

    public AuctionPricePresenter presenter;
    public Gift selectedGift;
    public ImagePresenter imageLoader;

    public GiftPriceAdapter(AuctionPricePresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_auction_price_gift;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        holder.setClickListenerDisableAccessibility(R.id.root,
                new GiftPriceAdapter.GiftClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return presenter.getGifts().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Gift gift = presenter.getGift(position);
        if (gift == null) {
            return;
        }

        imageLoader.loadImageDefault(gift.getImage_url(), holder.getItemLayout(R.id.iv_gift));
        holder.setText(R.id.tv_gift_name, gift.getName());
        holder.setText(R.id.tv_gift_price, String.valueOf(gift.getPrice()));

        if (gift.isIs_selected()) {
            selectedGift = gift;
            if (presenter.getForm() != null && presenter.getForm() != null) {
                // The gift id is a String parsed to int here, so a non-numeric id throws
                // NumberFormatException during binding.
                presenter.getForm().gift_id = Integer.parseInt(selectedGift.getId());
            }
        }

        // The background view follows the selection flag, so after a click the refresh moves it to
        // the new gift.
        holder.setVisibleOrInvisible(R.id.iv_bg, gift.isIs_selected());
    }

    public final void selectGift(int adapterPosition) {
        Gift selectGift = presenter.getGift(adapterPosition);
        if (selectGift == null) {
            return;
        }

        // Picking the gift that is already selected does nothing. Example: with gifts G1
        // (selected) and G2, clicking G2 sets G2's flag and clears G1's, and the rebind sets
        // gift_id from G2's id.
        if (selectedGift == selectGift) {
            return;
        }

        selectGift.setIs_selected(true);
        if (selectedGift != null) {
            selectedGift.setIs_selected(false);
        }

        notifyDataSetChanged();
    }

    public class GiftClickListener extends NormalClickListener {
        public BaseViewHolder holder;

        public GiftClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // A holder with no current position yields -1, which getGift maps to null, so the
            // click is dropped.
            int adapterPosition = holder.getAdapterPosition();

            if (v.getId() == R.id.root) {
                selectItem(GiftPriceAdapter.this, adapterPosition);
            }
        }
    }

    public static void selectItem(GiftPriceAdapter adapter, int adapterPosition) {
        adapter.selectGift(adapterPosition);
    }
}
