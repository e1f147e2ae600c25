/*
 * Shows a user's gift wall as a grid of gifts from GiftWallPresenter, drawing highlighted gifts in
 * colour and the rest in grayscale. Tapping a row opens one shared GiftSingleSendDialog, filled
 * with the presenter's count choices and the tapped gift's id, and the dialog's choice goes back
 * through presenter.sendGift. The dialog is dropped whenever a row view detaches and rebuilt on
 * the next tap.
 */
package app.gift.wall;

import listener.NormalClickListener;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Gift;
import com.bravatro.kiwi.dialog.GiftSingleSendDialog;

import peltelor.userdetail.R;

public class GiftWallAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public GiftWallPresenter presenter;

    public ColorMatrix grayMatrix;
    public ColorMatrixColorFilter grayFilter;

    public GiftSingleSendDialog sendDialog;

    public GiftWallAdapter(GiftWallPresenter presenter) {
        this.presenter = presenter;
        // Grayscale filter for gifts that are not highlighted
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Expects the clicked view to hold its position as an Integer tag keyed by its own id;
            // any other tag makes the click a no-op.
            if (v.getTag(v.getId()) instanceof Integer) {
                int pos = (Integer) v.getTag(v.getId());
                Gift gift = presenter.getGift(pos);
                if (gift == null) {
                    return;
                }
                // Built once and reused; update runs on every tap so the dialog always shows the
                // tapped gift.
                if (sendDialog == null) {
                    sendDialog = new GiftSingleSendDialog(context, new Function2<Integer, Gift, Unit>() {
                        @Override
                        public Unit invoke(Integer integer, Gift gift) {
                            // Passes the Integer and Gift the dialog reports straight to sendGift.
                            presenter.sendGift(gift, integer);
                            return null;
                        }
                    });
                }
                sendDialog.update(presenter.getGiftNumList(), gift.getId());
                sendDialog.show();
            }
        }
    };

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        Gift gift = presenter.getGift(position);
        if (gift != null) {
            holder.loadImageDefault(R.id.iv_gift, gift.getImage_url());
            holder.setText(R.id.tv_name, gift.getName());
            holder.setText(R.id.tv_number, String.format("X%d", gift.getNum()));
            // Rows are recycled, so both branches set the filter, both text colours and the
            // selected state; #80FFFFFF is white at about half alpha.
            if (gift.isIs_highlight()) {
                holder.getItemLayout(R.id.iv_gift).clearColorFilter();
                holder.setTextColor(R.id.tv_name, Color.parseColor("#505050"));
                holder.setSelected(R.id.ll_gift, false);
                holder.setTextColor(R.id.tv_number, Color.parseColor("#FF555E"));
            } else {
                holder.getItemLayout(R.id.iv_gift).setColorFilter(grayFilter);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#80FFFFFF"));
                holder.setSelected(R.id.ll_gift, true);
                holder.setTextColor(R.id.tv_number, Color.parseColor("#80FFFFFF"));
            }
            holder.setItemClickListener(clickListener, position);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_gift_wall_kiwi;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the field makes the next tap create a fresh dialog.
        sendDialog = null;
    }

    @Override
    public int getItemCount() {
        return presenter.getGiftCount();
    }
}
