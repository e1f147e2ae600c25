/*
 * Builds the header of the user's own dynamic list. The title shows the dynamic count when it is
 * positive, and below it is a banner of position "5" ads from MainActivity.adList. The banner
 * container is hidden when there are no such ads. refreshView uses mBinding, so initView must run
 * before it.
 */
package com.yy.leopard.business.diff6.holders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.stx.xhb.androidx.XBanner;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.app.Constant;
import com.yy.leopard.business.holder.BaseHolder;
import com.yy.leopard.business.main.MainActivity;
import com.yy.leopard.business.space.response.MySpaceHeaderResponse;
import com.yy.leopard.business.square.bean.AdBean;
import com.yy.leopard.comutils.AdApkDownloadUtil;
import com.yy.leopard.databinding.Diff6HolderSpaceDynamicTitleBinding;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

public class Diff6SpaceDynamicTitleHolder extends BaseHolder<MySpaceHeaderResponse> {

    private Diff6HolderSpaceDynamicTitleBinding mBinding;
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * The activity is used to load banner images and to handle ad clicks.
     */
    public Diff6SpaceDynamicTitleHolder(Activity activity) {
        mContext = activity;
    }

    @Override
    public View initView() {
        mBinding = inflate(R.layout.diff6_holder_space_dynamic_title);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        inflater = LayoutInflater.from(mContext);
        // With no data, both the title and the banner keep their previous state.
        if (getData() == null) return;
        // For example, a total of 12 shows "我的动态  12" with two spaces before the count, while 0 or
        // a negative total shows only "我的动态".
        mBinding.tvTitle.setText(getData().getTotalDynamic() > 0 ? "我的动态  " + getData().getTotalDynamic() : "我的动态");
        setAd();
    }

    private void setAd() {
        // The shared list is read directly and must not be null, since it is iterated.
        List<AdBean> adData = MainActivity.adList;
        List<AdBean> mAdData = new ArrayList<>();
        for (AdBean bean : adData) {
            if ("5".equals(bean.getPosition())) {
                mAdData.add(bean);
            }
        }
        // The whole bannerLayout container is hidden, not only the banner inside it.
        if (CollectionUtils.isEmpty(mAdData)) {
            mBinding.bannerLayout.setVisibility(View.GONE);
            return;
        }
        mBinding.bannerLayout.setVisibility(View.VISIBLE);
        mBinding.banner.setAutoPalyTime(Constant.BANNER_AUTO_PLAY_SECONDS * 1000);
        mBinding.banner.setBannerData(mAdData);
        mBinding.banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AdBean item = (AdBean) model;
                if (item.getPicUrl().contains(".gif")) {
                    ImageLoader.getInstance().loadGif(mContext, item.getPicUrl(), 0, 0, (ImageView) view);
                } else {
                    ImageLoader.getInstance().loadImage(mContext, item.getPicUrl(), (ImageView) view, 0, 0);
                }
                // A show event under code 4 is logged each time this callback loads an item's
                // image, not once per ad per refresh.
                UmsAgentApiManager.onAdShow(4);
            }
        });

        // --> 轮播图点击  <-- //
        mBinding.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object option, View v, int position) {
                // A position outside this call's filtered ad list is ignored. Otherwise the click
                // is handled and logged under code 4 with the ad's id.
                if (mAdData.size() > position) {
                    AdApkDownloadUtil.handleAdClick(mContext, mAdData.get(position));
                    UmsAgentApiManager.onAdClick(4, mAdData.get(position).getAdId());
                }
            }
        });

    }
}
