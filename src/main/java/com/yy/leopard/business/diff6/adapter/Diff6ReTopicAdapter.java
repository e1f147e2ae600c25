/*
 * Renders topic cards. Each bind logs a show event with the topic id, shows the topic name wrapped
 * in '#', and loads the background with rounded corners, using the default topic image as
 * placeholder and error image. A card click logs a click event and opens the topic details screen
 * from mActivity, so setmActivity must be called before any card can be tapped.
 */
package com.yy.leopard.business.diff6.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.business.dynamic.TopicDetailsActivity;
import com.yy.leopard.business.square.bean.ReTopicBean;

import java.util.List;

import imageloader.ImageLoader;

public class Diff6ReTopicAdapter extends BaseQuickAdapter<ReTopicBean, BaseViewHolder> {
    private Activity mActivity;
    private List<ReTopicBean> mData;

    public Diff6ReTopicAdapter(int layoutResId, @Nullable List<ReTopicBean> data) {
        super(layoutResId, data);
        mData = data;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void convert(BaseViewHolder helper, final ReTopicBean reTopicBean) {
        // A null item is skipped, leaving the row with whatever it was last bound to.
        if (reTopicBean == null) return;
        // The show event is logged on every bind, so a card scrolled out and back into view logs
        // again.
        UmsAgentApiManager.onReTopicShow(reTopicBean.getTopicId()+"");
        // For example, a topic named "music" is shown as "#music#".
        helper.setText(R.id.tv_topic_title, "#" + reTopicBean.getTopicName() + "#");
        ImageLoader.getInstance().loadRoundedImage(mContext, reTopicBean.getTopicBackgroundUrl(), (ImageView) helper.getView(R.id.iv_topic_bg), R.mipmap.topic_default_bg, R.mipmap.topic_default_bg, 5);
        helper.getView(R.id.cl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentApiManager.onReTopicClick(reTopicBean.getTopicId()+"");
                TopicDetailsActivity.openActivity(mActivity, reTopicBean.getTopicId(), reTopicBean.getTopicName(), 2);
            }
        });
    }
}
