/*
 * Binds each CoseBean to one list row with a like button, up to three media thumbnails, name, age,
 * gender icon, avatar, VIP badge and, for male viewers, an online state. convert drives each bind:
 * initLikeYou sets the like button and its click, initMedia clears and then fills the media slots,
 * and addListener makes the whole row open the user's space. A like click marks the matching entry
 * in the adapter's data as liked and reports the user id to the CoseItemListener. That listener
 * must be set before the first like click.
 */
package com.yy.leopard.business.diff5.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.youyuan.engine.bridge.socketio.temporary.TextCheck;
import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.cose.response.CoseBean;
import com.yy.leopard.business.space.OtherSpaceActivity;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.business.square.SquareUtils;
import com.yy.leopard.widget.FullScreenVideoAct;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

public class Diff5NewCoseAdapter extends BaseQuickAdapter<CoseBean, BaseViewHolder> {
    /**
     * Activity used to start other screens from click handlers; image loads use the base adapter's
     * mContext instead.
     */
    private Activity mActivity;
    /**
     * Receives the user id when a not-yet-liked row is liked; set through setCoseItemListener.
     */
    private CoseItemListener coseItemListener;

    /**
     * Every row inflates the same layout; the list passed in becomes the adapter's data that
     * getData() returns.
     */
    public Diff5NewCoseAdapter(List<CoseBean> data, Activity context) {
        super(R.layout.item_new_1_cose_diff5, data);
        this.mActivity = context;
    }

    public void setCoseItemListener(CoseItemListener coseItemListener) {
        this.coseItemListener = coseItemListener;
    }

    @Override
    public void convert(BaseViewHolder helper, CoseBean item) {
        // Binds the like state before the rest so the button matches item.getIsLove() even on a
        // recycled row.
        initLikeYou(helper, item);
        final List<MultiMediaBean> ugcList = item.getUgcList();
        // ugcList must not be null; an empty list hides the whole media container and skips
        // initMedia.
        if (!ugcList.isEmpty()) {
            helper.setVisible(R.id.layout_cose_media, true);
            initMedia(helper, ugcList, item);
        }else {
            helper.setVisible(R.id.layout_cose_media, false);
        }
        helper.setText(R.id.tv_user_name, item.getNickName());
        // Age is shown as the number with a fixed suffix, e.g. 25 becomes "25岁".
        helper.setText(R.id.tv_age,item.getAge()+"岁");
        // Only 0 selects the man icon; any other sex value shows the woman icon.
        if (item.getSex()==0){
            ((ImageView) helper.getView(R.id.iv_gender)).setImageResource(R.mipmap.ic_cose_man);
        }else{
            ((ImageView) helper.getView(R.id.iv_gender)).setImageResource(R.mipmap.ic_cose_woman);
        }
        ImageLoader.getInstance().load(mContext, item.getUserIcon(), ((ImageView) helper.getView(R.id.iv_user_icon)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea);
        // Badge is visible only for a positive VIP value, so 0 or a negative value hides it.
        helper.setVisible(R.id.iv_cose_vip, item.getVip() > 0);
        // Depends on the viewer's sex, not the shown user's. For female viewers the label is
        // INVISIBLE and keeps its space, while the icon is GONE and collapses.
        if (UserUtil.isMan()){
            helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_state_icon).setVisibility(View.VISIBLE);
            // An empty online time falls back to the fixed label "活跃".
            if (TextCheck.isEmpty(item.getOnlineTime())) {
                helper.setText(R.id.tv_state, "活跃");
            } else {
                helper.setText(R.id.tv_state, item.getOnlineTime());
            }
        }else {
            helper.getView(R.id.tv_state).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_state_icon).setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because row views are reused for other items.
        addListener(helper, item);
    }

    private void addListener(BaseViewHolder helper, CoseBean item) {
        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUserId must hold a numeric string; Long.parseLong throws
                // NumberFormatException otherwise.
                OtherSpaceActivity.openActivity(mActivity, Long.parseLong(item.getUserId()), 18);
            }
        });
    }

    private void initLikeYou(BaseViewHolder helper, CoseBean item) {

        // Only the value 1 counts as liked; any other value shows the pink invite style and text.
        if (item.getIsLove() == 1) {
            helper.getView(R.id.layout_like).setBackgroundResource(R.drawable.shape_bg_dee1e7_12dp);
            helper.setText(R.id.tv_like, "已喜欢");
        } else {
            helper.getView(R.id.layout_like).setBackgroundResource(R.drawable.shape_bg_fe4a8b_12dp);
            helper.setText(R.id.tv_like, "想认识");
        }
        helper.getView(R.id.layout_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat clicks on a liked item do nothing, so the listener is told at most once
                // per item state.
                if (item.getIsLove() != 1){
                    // contains and indexOf use equals, so the first equal entry in the data gets
                    // the flag. Rebinding the row then shows it as liked.
                    if (getData().contains(item)){
                        getData().get(getData().indexOf(item)).setIsLove(1);
                    }
                    coseItemListener.setLikeYouOnClick(Long.parseLong(item.getUserId()));
                    // The view is restyled directly rather than through a notify call, so only
                    // this row changes at once.
                    helper.getView(R.id.layout_like).setBackgroundResource(R.drawable.shape_bg_dee1e7_12dp);
                    helper.setText(R.id.tv_like, "已喜欢");
                }
            }
        });
    }

    private void initMedia(BaseViewHolder helper, final List<MultiMediaBean> ugcList, final CoseBean item) {
        // Every slot is hidden first because a reused row may still show slots from an item with
        // more media.
        helper.getView(R.id.iv_video_3).setVisibility(View.GONE);
        helper.getView(R.id.iv_meida_3).setVisibility(View.GONE);
        helper.getView(R.id.iv_more_3).setVisibility(View.GONE);
        helper.getView(R.id.iv_video_2).setVisibility(View.GONE);
        helper.getView(R.id.iv_meida_2).setVisibility(View.GONE);
        helper.getView(R.id.iv_video_1).setVisibility(View.GONE);
        helper.getView(R.id.iv_meida_1).setVisibility(View.GONE);
        // Cases fall through: each one also fills the slots before it.
        switch (Math.min(ugcList.size(), 3)) {
            case 3:
                helper.getView(R.id.iv_video_3).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_meida_3).setVisibility(View.VISIBLE);
                // The overlay appears only when items exist beyond the three shown.
                if (ugcList.size() > 3){
                    helper.getView(R.id.iv_more_3).setVisibility(View.VISIBLE);
                }
                // Type 3 is handled as video: the first-frame image is shown and the play icon
                // stays. Other types load the file URL and hide the play icon.
                if (ugcList.get(2).getType() == 3) {
                    ImageLoader.getInstance().display(mContext, ugcList.get(2).getFirstImagePath(), ((ImageView) helper.getView(R.id.iv_meida_3)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                } else {
                    ImageLoader.getInstance().display(mContext, ugcList.get(2).getFileUrl(), ((ImageView) helper.getView(R.id.iv_meida_3)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                    helper.getView(R.id.iv_video_3).setVisibility(View.GONE);
                }
                helper.getView(R.id.iv_meida_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With more than three items, the third thumbnail opens the user's space
                        // instead of the media itself.
                        if (ugcList.size() > 3){
                            OtherSpaceActivity.openActivity(mActivity, Long.parseLong(item.getUserId()), 18);
                        }else{
                            if (ugcList.get(2).getType() == 3) {
                                FullScreenVideoAct.openActivity(mActivity, ugcList.get(2).getFileUrl(), ugcList.get(2).getFirstImagePath());
                            } else {
                                // A one-element list makes the big-photo viewer show just this
                                // photo at index 0.
                                List<MultiMediaBean> mediaList = new ArrayList<>();
                                mediaList.add(ugcList.get(2));
                                SquareUtils.showBigPhoto(mActivity, mediaList, 0, ugcList.get(2).getMongoId());
                            }
                        }
                    }
                });
            case 2:
                helper.getView(R.id.iv_video_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_meida_2).setVisibility(View.VISIBLE);
                if (ugcList.get(1).getType() == 3) {
                    ImageLoader.getInstance().display(mContext, ugcList.get(1).getFirstImagePath(), ((ImageView) helper.getView(R.id.iv_meida_2)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                } else {
                    ImageLoader.getInstance().display(mContext, ugcList.get(1).getFileUrl(), ((ImageView) helper.getView(R.id.iv_meida_2)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                    helper.getView(R.id.iv_video_2).setVisibility(View.GONE);
                }
                helper.getView(R.id.iv_meida_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same video-or-photo choice as the third slot, but slot 2 never redirects
                        // to the user's space.
                        if (ugcList.get(1).getType() == 3) {
                            FullScreenVideoAct.openActivity(mActivity, ugcList.get(1).getFileUrl(), ugcList.get(1).getFirstImagePath());
                        } else {
                            List<MultiMediaBean> mediaList = new ArrayList<>();
                            mediaList.add(ugcList.get(1));
                            SquareUtils.showBigPhoto(mActivity, mediaList, 0, ugcList.get(1).getMongoId());
                        }
                    }
                });
            case 1:
                helper.getView(R.id.iv_video_1).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_meida_1).setVisibility(View.VISIBLE);
                if (ugcList.get(0).getType() == 3) {
                    ImageLoader.getInstance().display(mContext, ugcList.get(0).getFirstImagePath(), ((ImageView) helper.getView(R.id.iv_meida_1)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                } else {
                    ImageLoader.getInstance().display(mContext, ugcList.get(0).getFileUrl(), ((ImageView) helper.getView(R.id.iv_meida_1)), R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                    helper.getView(R.id.iv_video_1).setVisibility(View.GONE);
                }
                helper.getView(R.id.iv_meida_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot 1 always opens its own media, whatever the list size.
                        if (ugcList.get(0).getType() == 3) {
                            FullScreenVideoAct.openActivity(mActivity, ugcList.get(0).getFileUrl(), ugcList.get(0).getFirstImagePath());
                        } else {
                            List<MultiMediaBean> mediaList = new ArrayList<>();
                            mediaList.add(ugcList.get(0));
                            SquareUtils.showBigPhoto(mActivity, mediaList, 0, ugcList.get(0).getMongoId());
                        }
                    }
                });
                // Ends the fall-through after slot 1. There is no case 0 because convert calls
                // initMedia only for non-empty lists.
                break;
        }
    }


}
