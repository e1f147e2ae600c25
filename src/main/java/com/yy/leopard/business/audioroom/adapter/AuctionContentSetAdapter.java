/*
 * Shows string options for auction content setup as selectable cells, highlighting the one equal
 * to the current selection and choosing a minimum cell width from a type flag.
 */
package com.yy.leopard.business.audioroom.adapter;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;

import java.util.List;

public class AuctionContentSetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts as an empty string, so no item is highlighted until setSelectStr is called with a
     * matching value.
     */
    private String selectStr = "";
    private int type;

    public AuctionContentSetAdapter(@Nullable List<String> data) {
        super(R.layout.item_audioroom_auction_content_set, data);
    }

    public void setSelectStr(String selectStr){
        // Skips the full rebind when the selection is unchanged. Any new value redraws every row,
        // which clears the old highlight and sets the new one.
        if(this.selectStr.equals(selectStr)){
            return;
        }
        this.selectStr = selectStr;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Type 1 gives cells a 64dp minimum width and any other type gives 72dp. setType triggers
        // no refresh, so it takes effect only on rows bound after it is called.
        if (type == 1) {
            helper.getView(R.id.tv_set_content).setMinimumWidth(UIUtils.dp2px(64));
        }else {
            helper.getView(R.id.tv_set_content).setMinimumWidth(UIUtils.dp2px(72));
        }

        if (selectStr.equals(item)){
            helper.getView(R.id.tv_set_content).setSelected(true);
        }else {
            helper.getView(R.id.tv_set_content).setSelected(false);
        }
        helper.setText(R.id.tv_set_content,item);
    }
}
