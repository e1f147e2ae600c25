/*
 * Shows recommended users inside a chat message as rows with a rounded avatar, nickname and age,
 * wish text and one action button. A row whose havePlay is 0 offers the private truth game.
 * Tapping it marks the user as played, writes the whole list back into the owning message's ext
 * JSON and opens FastQaActivity. A row already played opens a chat instead. Avatar taps open the
 * user's space page. The click handlers use the list, message, activity and game image given to
 * the constructor.
 */
package com.yy.leopard.business.msg.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.business.fastqa.boy.activity.FastQaActivity;
import com.yy.leopard.business.msg.chat.bean.LiveRedWomanBean;
import com.yy.leopard.business.msg.chat.bean.LiveRedWomanListBean;
import com.yy.leopard.business.msg.chat.ui.ChatActivity;
import com.yy.leopard.business.space.OtherSpaceActivity;
import com.yy.leopard.db.utils.MessageBeanDaoUtil;
import com.yy.leopard.entities.MessageBean;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public class InteractRecommendAdapter extends BaseQuickAdapter<LiveRedWomanBean, BaseViewHolder> {
    /**
     * Same list as the adapter data, so havePlay changes made on its items are included when it is
     * serialized back into the message.
     */
    private List<LiveRedWomanBean> mList;
    private MessageBean messageBean;
    private ChatActivity mActivity;
    private String gameImg;

    public InteractRecommendAdapter(@Nullable List<LiveRedWomanBean> data, MessageBean messageBean, ChatActivity mActivity, String gameImg) {
        super(R.layout.item_interact_recommend, data);
        this.mList = data;
        this.messageBean = messageBean;
        this.mActivity = mActivity;
        this.gameImg = gameImg;
    }

    /**
     * 设置玩法是否读取
     */
    private void changeDataRead(int pos, final LiveRedWomanBean item) {
        // Rebuilds the message payload from the current list and the game image, stores it as the
        // message's ext JSON and saves the message, so the played state is kept when the chat is
        // loaded again.
        LiveRedWomanListBean liveRedWomanListBean = new LiveRedWomanListBean();
        liveRedWomanListBean.setWomanList(mList);
        liveRedWomanListBean.setGameImg(gameImg);
        Gson gson = new Gson();
        String json = gson.toJson(liveRedWomanListBean);
        messageBean.setExt(json);
        MessageBeanDaoUtil.update(messageBean, false);
    }

    @Override
    public void convert(final BaseViewHolder helper, final LiveRedWomanBean item) {
        helper.setText(R.id.tv_info, item.getNickName() + " " + item.getAge() + "岁");
        helper.setText(R.id.tv_desc, item.getWishFriend());
        ImageView imageview_potrait = helper.getView(R.id.imageview_potrait);
        // Rounds the avatar corners with an 18-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transforms(new RoundedCorners(18));
        Glide.with(mContext)
                .load(item.getUserIcon())
                .apply(requestOptions)
                .into(imageview_potrait);
        TextView tv_btn = helper.getView(R.id.tv_btn);
        // havePlay 0 means the game has not been played, which gives the purple game button; any
        // other value gives the pink chat button.
        if (item.getHavePlay() == 0) {
            tv_btn.setText("私密真心话");
            tv_btn.setBackgroundResource(R.drawable.shape_bg_865eec);
        } else {
            tv_btn.setText("去聊天");
            tv_btn.setBackgroundResource(R.drawable.shape_bg_f5568a);
        }
        imageview_potrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherSpaceActivity.openActivity(mActivity, item.getUserId(), 46);

            }
        });
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getHavePlay() == 0) {
                    // The flag is set before persisting, so the saved JSON already records this
                    // user as played. The button label changes the next time this row is bound.
                    item.setHavePlay(1);
                    changeDataRead(helper.getLayoutPosition(), item);
                    // Tracks the click with 1 for the game path and 2, in the else branch, for the
                    // chat path.
                    UmsAgentApiManager.trackInteractRecommendClick(1);
                    FastQaActivity.openActivity(mActivity, item.getUserId() + "", item.getNickName(), item.getUserIcon(), -1, 8, gameImg, item.getAge());
                } else {
                    UmsAgentApiManager.trackInteractRecommendClick(2);
                    ChatActivity.openActivity(mActivity, 0, item.getUserId() + "", item.getNickName(), item.getUserIcon());
                }
            }
        });
    }


}
