/*
 * Lists room modes in one of two layouts: with mode "shop" each item shows a buy row with its
 * price, otherwise a check mark and the container's selected state follow the item's is_selected
 * flag. One click listener serves the buy row, the preview image and the whole item. It recovers
 * the item position from the view tag and dispatches to the ModeSelectListener. Selecting clears
 * the flag on every mode before setting it on the tapped one, leaving exactly one selected. update
 * replaces the list and mode and refreshes all rows.
 */
package com.module.lantaren.adapter;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.protocol.bean.RoomMode;
import com.app.util.DisplayHelper;
import com.module.lantaren.R;

import java.util.Iterator;
import java.util.List;

public class LantaRenModeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public LantaRenModeAdapter.ModeSelectListener listener;
    public List<RoomMode> modes;
    public String mode;
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // The position is stored under the view's own id as the tag key; without a listener,
            // taps are ignored.
            int position = (Integer) view.getTag(view.getId());
            if (LantaRenModeAdapter.this.listener == null) {
                return;
            }
            RoomMode roomMode = LantaRenModeAdapter.this.modes.get(position);
            if (view.getId() == R.id.iv_preview) {
                // 预览
                LantaRenModeAdapter.this.listener.onPreviewClick(roomMode);
            } else if (view.getId() == R.id.ll_buy) {
                // 购买
                LantaRenModeAdapter.this.listener.onBuyClick(roomMode);
            } else {
                // Every mode is unset first so only the tapped one ends up selected; the adapter
                // does not refresh its rows here.
                Iterator<RoomMode> it = LantaRenModeAdapter.this.modes.iterator();
                while(it.hasNext()){
                    RoomMode item  = it.next();
                    item.setIs_selected(false);
                }
                roomMode.setIs_selected(true);
                LantaRenModeAdapter.this.listener.onModeSelected(roomMode);
            }

        }
    };
    public Context mContext;

    public LantaRenModeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        RoomMode roomMode = this.modes.get(position);
        if (roomMode == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = holder.findView(R.id.iv_mode_bg).getLayoutParams();
        // Width is half the real window width minus 15dp; a 1080px window at density 3 gives 540 -
        // 45 = 495px. Height is fixed at 220dp.
        layoutParams.width = DisplayHelper.getWindowRealWidth(mContext)/2 - DisplayHelper.dp2px(15);
        layoutParams.height = DisplayHelper.dp2px(220);
        holder.findView(R.id.iv_mode_bg).setLayoutParams(layoutParams);
        AnsenRelativeLayout container = (AnsenRelativeLayout) holder.findView(R.id.container);
        // Reset before branching because rows are reused and only the non-shop branch sets
        // selection.
        container.setSelected(false);
        // 购买
        if (TextUtils.equals("shop",this.mode)){
            holder.setVisibilityValue(R.id.ll_buy, View.VISIBLE);
            holder.setVisibilityValue(R.id.iv_check, View.GONE);
            // A price of 100 gives "购买（价格：100"; the white and 15dip spans cover only its first two
            // characters.
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format("购买（价格：%d",roomMode.getPrice()));
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_price,builder);
        }else{
            holder.setVisibilityValue(R.id.ll_buy, View.GONE);
            holder.setVisibleOrInvisible(R.id.iv_check, roomMode.isIs_selected());
            container.setSelected(roomMode.isIs_selected());
        }

        container.resetBackground();
        holder.setTextOrHide(R.id.tv_title, roomMode.getTitle());
        holder.setTextOrHide(R.id.tv_expire, roomMode.getExpire_text());
        holder.loadImageDefault(R.id.iv_mode_bg, roomMode.getPreview_image_url());
        // 点击事件
        holder.setClickListenerWithTag(R.id.ll_buy, this.clickListener, position);
        holder.setClickListenerWithTag(R.id.iv_preview, this.clickListener, position);
        // The item shares the same handler, so taps whose view id is neither preview nor buy count
        // as selection.
        holder.setItemClickListener(this.clickListener, position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_lantaren_room_mode_bg_kiwi;
    }

    @Override
    public int getItemCount() {
        return this.modes == null ? 0 : this.modes.size();
    }

    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The given list is kept as is, and any mode other than "shop" shows the check-mark layout.
     */
    public void update(List<RoomMode> modes,String mode) {
        this.modes = modes;
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    public interface ModeSelectListener {
        void onPreviewClick(RoomMode roomMode);

        void onModeSelected(RoomMode roomMode);
        void onBuyClick(RoomMode roomMode);
    }
}
