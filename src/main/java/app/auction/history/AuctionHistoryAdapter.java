/*
 * Binds auction history entries held by AuctionHistoryPresenter into rows of item_auction_history.
 * The row count and each row's data are read from the presenter's list at bind time, so the
 * adapter keeps no copy of its own. Avatar and gift images both go through one ImagePresenter
 * created with the adapter.
 */
package app.auction.history;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import app.base.ImagePresenter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.AuctionHistory;
import com.module.lantaren.R;

public class AuctionHistoryAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public AuctionHistoryPresenter presenter;

    public ImagePresenter imageLoader;

    public AuctionHistoryAdapter(AuctionHistoryPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // getHistory returns null for a position outside the list, so a stale position leaves the
        // row untouched rather than throwing.
        AuctionHistory history = presenter.getHistory(position);
        if (history == null) {
            return;
        }
        holder.itemView.setTag(R.id.iv_avatar, position);
        imageLoader.loadImageDefault(history.getAvatar_url(), holder.getItemLayout(R.id.iv_avatar));
        imageLoader.loadImageDefault(history.getImage_url(), holder.getItemLayout(R.id.iv_gift));
        holder.setTextOrHide(R.id.tv_nickname, history.getNickname());
        // Relation text is parsed as HTML; an empty or null string hides the view instead.
        if (!TextUtils.isEmpty(history.getRelation_text())) {
            holder.setTextOrHide(R.id.tv_relation, Html.fromHtml(history.getRelation_text()));
        } else {
            holder.setVisibilityValue(R.id.tv_relation, View.GONE);
        }
        // The count is prefixed, so a count of 3 shows as x3.
        holder.setTextOrHide(R.id.tv_num, "x" + history.getNum());
        // Like relation text, a blank expiry hides the view.
        if (!TextUtils.isEmpty(history.getExpired_text())) {
            holder.setTextOrHide(R.id.tv_expired, Html.fromHtml(history.getExpired_text()));
        } else {
            holder.setVisibilityValue(R.id.tv_expired, View.GONE);
        }
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return presenter.getHistoryList().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_auction_history;
    }
}
