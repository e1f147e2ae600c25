/*
 * Binds audio room themes into a data-binding layout, loading each theme's icon with rounded
 * corners and handing the bean to the binding. A static observable holds a selected icon id that
 * every instance shares. This adapter never writes to it.
 */
package com.yy.leopard.business.audioroom.adapter;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.business.audioroom.bean.AudioThemeBean;
import com.yy.leopard.databinding.ItemAudioroomThemeBinding;

import java.util.List;

import imageloader.ImageLoader;

public class AudioRoomThemeAdapter extends BaseQuickAdapter<AudioThemeBean, BaseViewHolder> {

    private FragmentActivity mActivity;

    /**
     * Being static, this one value is shared by all adapter instances and lasts as long as the
     * class stays loaded.
     */
    public static final ObservableLong selectIconId = new ObservableLong();

    public AudioRoomThemeAdapter(@Nullable List<AudioThemeBean> data, int layoutId, FragmentActivity activity) {
        super(layoutId, data);
        mActivity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, AudioThemeBean item) {
        // A row is bound only when its holder carries an ItemAudioroomThemeBinding. Otherwise
        // convert does nothing.
        ViewDataBinding dataBing = helper.getDataBing();
        if (dataBing != null) {
            if (dataBing instanceof ItemAudioroomThemeBinding) {
                ItemAudioroomThemeBinding binding = (ItemAudioroomThemeBinding) dataBing;
                ImageLoader.getInstance().loadRoundedImage(mActivity, item.getIconUrl(), binding.ivIcon, 8);
                binding.setBean(item);
            }
        }
    }
}
