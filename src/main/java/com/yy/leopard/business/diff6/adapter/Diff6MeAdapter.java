/*
 * Binds BaseResponse items into rows of the diff6_item_me layout. The toast message becomes the
 * row name and the status picks one of five icons. A tap on the icon is passed to the
 * MeAdapterListener, which must be set through setListener before any icon is tapped.
 */
package com.yy.leopard.business.diff6.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.http.model.BaseResponse;

import common.AppContextHolder;

import java.util.List;

import imageloader.ImageLoader;

public class Diff6MeAdapter extends BaseQuickAdapter<BaseResponse, BaseViewHolder> {
    /**
     * Callback that receives the item whose icon was tapped.
     */
    public interface MeAdapterListener {
        void click(BaseResponse item);
    }

    private MeAdapterListener mListener;

    public Diff6MeAdapter(@Nullable List<BaseResponse> data) {
        super(R.layout.diff6_item_me, data);
    }

    public void setListener(MeAdapterListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final BaseResponse item) {
        // Each bind replaces the icon's click listener, so a recycled row reports the item it
        // currently shows. The handler calls mListener directly, so the listener must already be
        // set.
        helper.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.click(item);
            }
        });
        helper.setText(R.id.tv_name, item.getToastMsg());

        // Status 1 to 5 each load a fixed icon. Any other status loads nothing, so the ImageView
        // keeps whatever image it already held.
        switch (item.getStatus()) {
            case 1:
                ImageLoader.getInstance().loadResource(AppContextHolder.getContext(), R.mipmap.diff6_ic_chong_hua_fei, (ImageView) helper.getView(R.id.iv_icon));
                break;
            case 2:
                ImageLoader.getInstance().loadResource(AppContextHolder.getContext(), R.mipmap.diff6_ic_li_wu_bao_guo, (ImageView) helper.getView(R.id.iv_icon));
                break;
            case 3:
                ImageLoader.getInstance().loadResource(AppContextHolder.getContext(), R.mipmap.diff6_ic_ying_ye_zi_zhi, (ImageView) helper.getView(R.id.iv_icon));
                break;
            case 4:
                ImageLoader.getInstance().loadResource(AppContextHolder.getContext(), R.mipmap.diff6_ic_bang_zhu, (ImageView) helper.getView(R.id.iv_icon));
                break;
            case 5:
                ImageLoader.getInstance().loadResource(AppContextHolder.getContext(), R.mipmap.diff6_ic_yao_qing_xin_ren, (ImageView) helper.getView(R.id.iv_icon));
                break;
            default:
                break;
        }
    }
}
