/*
 * Binds one image per MultiMediaBean in the horizontal dynamic strip of the chat-up list. It takes
 * the image view from whichever of two data-binding layouts the holder carries and loads the
 * item's file URL into it.
 */
package com.yy.leopard.business.cose.adapter;

import androidx.databinding.ViewDataBinding;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.databinding.ItemChatUserinfoCardVideoBinding;
import com.yy.leopard.databinding.ItemListDynamicCoseBinding;
import com.yy.leopard.widget.rcLayout.RCImageView;

import common.AppContextHolder;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import imageloader.ImageLoader;

/**
 *搭讪界面推荐状态动态列表适配器
 */
public final class ItemListDynamicAdapter extends BaseQuickAdapter<MultiMediaBean, BaseViewHolder> {
    public ItemListDynamicAdapter(int layoutResId, @Nullable List<MultiMediaBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, @Nullable MultiMediaBean item) {
        ViewDataBinding BindingAdapter = null;
        // Without a holder or a binding, nothing is loaded.
        if (helper != null) {
            BindingAdapter = helper.getDataBing();
        }

        if (BindingAdapter != null){
            RCImageView imageView = null;
            if (BindingAdapter instanceof ItemListDynamicCoseBinding){
                imageView = ((ItemListDynamicCoseBinding)BindingAdapter).imageView;
            }else if(BindingAdapter instanceof  ItemChatUserinfoCardVideoBinding){
                imageView = ((ItemChatUserinfoCardVideoBinding)BindingAdapter).imageView;
            }
            // A null item passes a null URL to the loader.
            ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), item != null? item.getFileUrl():null, imageView);
        }
    }
}
