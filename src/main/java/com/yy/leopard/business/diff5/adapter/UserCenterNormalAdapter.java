/*
 * Binds user-center menu entries (SpaceItem) into a single layout. The icon loads from a URL
 * string when one is present and from a resource id otherwise. The name and a red dot are shown,
 * and taps on view_top are reported as child clicks.
 */
package com.yy.leopard.business.diff5.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.WelfareRedDotUtil;
import com.yy.leopard.business.space.bean.SpaceItem;

import java.util.List;

import imageloader.ImageLoader;

public class UserCenterNormalAdapter extends BaseMultiItemQuickAdapter<SpaceItem, BaseViewHolder> {


    public UserCenterNormalAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_user_center_normal);
    }

    @Override
    public void convert(BaseViewHolder helper, SpaceItem item) {

        // The welfare dot state is applied first, but the setVisible on the dot count below runs
        // later and decides the final visibility.
        helper.setVisible(R.id.dot_notify, WelfareRedDotUtil.getWelfareRedDotState());

        // A non-empty icon string is loaded as a URL; an empty or null one falls back to the
        // item's resource id.
        if (!TextUtils.isEmpty(item.getIconResStr())) {
            ImageLoader.getInstance().displayUrl(mContext, item.getIconResStr(),
                    (ImageView) helper.getView(R.id.iv_icon), 0, 0);
        } else {
            helper.setImageResource(R.id.iv_icon, item.getIconRes());
        }
        helper.setText(R.id.tv_name, item.getName())
                .addOnClickListener(R.id.view_top)
                .setVisible(R.id.dot_notify, item.getDotCount() > 0);

    }
}
