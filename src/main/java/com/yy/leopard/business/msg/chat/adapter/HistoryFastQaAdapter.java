/*
 * Binds history quick-question entries into numbered rows, each with a title, a description, an
 * optional audit-state icon and a colored number badge. Taps on a row's set button go to the
 * listener passed to the constructor. Badge colors come from a six-entry palette stepped by one
 * counter shared by all bindings, so a row's color follows the order in which rows are bound.
 * reSetColorsIndex restarts that cycle at the first color.
 */
package com.yy.leopard.business.msg.chat.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.msg.chat.bean.HistoryFastQaBean;

import java.util.List;

import imageloader.ImageLoader;

public class HistoryFastQaAdapter extends BaseQuickAdapter<HistoryFastQaBean.ListBean, BaseViewHolder> {
    /**
     * Six badge colors; convert wraps the index back to 0 once it passes 5, so the seventh row
     * bound reuses the first color.
     */
    private String[] Colors = {"#F7736E", "#2AC7B4", "#1DB8F1", "#865EEC", "#FFA13D", "#F5568A"};
    private int ColorsIndex = 0;
    private OnItemBtnClickListener onItemBtnClickListener;

    public HistoryFastQaAdapter(@Nullable List<HistoryFastQaBean.ListBean> data, OnItemBtnClickListener onItemBtnClickListener) {
        super(R.layout.item_history_fast_qa, data);
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    /**
     * Set again on every bind, so a tap on a recycled holder hands over the item it currently
     * shows.
     */
    private void addListener(final BaseViewHolder helper, final HistoryFastQaBean.ListBean item) {
        helper.getView(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemBtnClickListener.onItemBtnClick(item);
            }
        });

    }

    public void reSetColorsIndex() {
        ColorsIndex = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryFastQaBean.ListBean item) {

        // Wrap before reading: after six bindings the index is 6 and returns to 0, which keeps
        // Colors[ColorsIndex] in range.
        if (ColorsIndex > 5) {
            ColorsIndex = 0;
        }
        helper.setText(R.id.tv_value, item.getDesc());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.getView(R.id.iv_audit_state).setVisibility(item.getStatus() == 0 ? View.GONE : View.VISIBLE);
        // Status 1 loads the in-review icon and status 2 the refused icon; status 0 already hid
        // the view on the line above.
        switch (item.getStatus()) {
            case 1:
                ImageLoader.getInstance().loadResource(UIUtils.getContext(), R.mipmap.icon_audit_ing, (ImageView) helper.getView(R.id.iv_audit_state));
                break;
            case 2:
                ImageLoader.getInstance().loadResource(UIUtils.getContext(), R.mipmap.icon_audit_refused, (ImageView) helper.getView(R.id.iv_audit_state));
                break;
        }
        // The badge number is the item's 1-based place in the data list, so the third entry shows
        // "3". indexOf returns the first equal element. mutate() on the next line gives this badge
        // its own background copy, so recoloring it leaves other badges that share the drawable
        // unchanged.
        helper.setText(R.id.tv_number, (getData().indexOf(item) + 1) + "");
        ((GradientDrawable) helper.getView(R.id.tv_number).getBackground().mutate()).setColor(Color.parseColor(Colors[ColorsIndex]));
        ColorsIndex++;
        addListener(helper, item);

    }

    public interface OnItemBtnClickListener {
        void onItemBtnClick(HistoryFastQaBean.ListBean item);
    }
}
