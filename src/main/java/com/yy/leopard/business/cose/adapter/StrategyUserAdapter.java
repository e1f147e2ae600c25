/*
 * Shows each avatar URL in item_strategy_user's image view.
 */
package com.yy.leopard.business.cose.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;

import java.util.List;

import imageloader.ImageLoader;

/**
 * 攻略达人
 */
public class StrategyUserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StrategyUserAdapter(@Nullable List<String> data) {
        super(R.layout.item_strategy_user, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String url) {
        // The default woman icon is passed for both fallback image arguments, so every missing or
        // failed URL shows that same icon.
        ImageLoader.getInstance().loadImageWithDefault(helper.itemView.getContext(), url, (ImageView) helper.getView(R.id.item_strategy_usericon), R.mipmap.icon_woman_default, R.mipmap.icon_woman_default);
    }
}
