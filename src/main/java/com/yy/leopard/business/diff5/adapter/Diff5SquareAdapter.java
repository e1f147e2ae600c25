/*
 * Binds feed posts (Diff5DynamicList) into one of three list layouts, where the item type decides
 * how many media tiles show. convert fills the avatar, name, gender icon, view and comment counts
 * and post text, then hands off to helpers for the follow button, corner label, like state, row
 * click and media tiles. Follow and like taps change the views at once and write the new state
 * into the item at the holder's adapter position, so a later rebind keeps it. They also report the
 * tap through SquareItemListener. The post text is either a span built from a badge, topic and
 * content, or, for official posts, topic plus content split into mention pieces.
 */
package com.yy.leopard.business.diff5.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.app.Constant;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.data.BeautyUsersProvider;
import com.yy.leopard.business.dynamic.ActionDetailActivity;
import com.yy.leopard.business.dynamic.TopicDetailsActivity;
import com.yy.leopard.business.show.NewShowActivity;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.business.square.SquareDetailsActivity;
import com.yy.leopard.business.square.SquareUtils;
import com.yy.leopard.comutils.ContentBuilder;
import com.yy.leopard.comutils.ImageUtils;
import com.yy.leopard.comutils.SpanUtils;
import com.yy.leopard.widget.FullScreenVideoAct;
import com.yy.leopard.widget.NoLineColorClickableSpan;
import com.yy.util.util.StringUtils;

import java.util.List;

import imageloader.ImageLoader;

//动态
public class Diff5SquareAdapter extends BaseMultiItemQuickAdapter<Diff5DynamicList, BaseViewHolder> {


    /**
     * Item type values registered in the constructor. TYPE_1, TYPE_2 and TYPE_3 show one, two and
     * three media tiles in initMedia, so the post's dynamic file list must hold at least that many
     * entries.
     */
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;
    public static final int TYPE_3 = 2;

    private Activity mActivity;
    /**
     * Receives follow and like taps; the click handlers call it without a null check, so it must
     * be set before those buttons can be tapped.
     */
    private SquareItemListener squareItemListener;


    public SquareItemListener getSquareItemListener() {
        return squareItemListener;
    }

    public void setSquareItemListener(SquareItemListener squareItemListener) {
        this.squareItemListener = squareItemListener;
    }

    /**
     * Maps each item type to its layout; every item's getItemType must return one of the three
     * TYPE values.
     */
    public Diff5SquareAdapter(List<Diff5DynamicList> data, Activity context) {
        super(data);
        mActivity = context;

        addItemType(TYPE_1, R.layout.item_new_square_1_list_diff5);
        addItemType(TYPE_2, R.layout.item_new_square_2_list_diff5);
        addItemType(TYPE_3, R.layout.item_new_square_3_list_diff5);
    }


    @Override
    public void convert(BaseViewHolder helper, Diff5DynamicList item) {
        //用户头像

        ImageView iv_user_icon = helper.getView(R.id.iv_user_icon);

        ImageUtils.loadUserIcon(item.getDynamicInfoView().getSimpleUserInfo().getSex(),
                item.getDynamicInfoView().getSimpleUserInfo().getUserIcon(),
                mActivity,
                iv_user_icon, R.mipmap.icon_man_default,R.mipmap.icon_woman_default);

        helper.setText(R.id.tv_square_list_time,
                item.getDynamicInfoView().getCreateTimeView());
        helper.setText(R.id.tv_user_name,
                item.getDynamicInfoView().getSimpleUserInfo().getNickName());
        // Sex 0 shows the male icon; any other value shows the female icon.
        if(item.getDynamicInfoView().getSimpleUserInfo().getSex()==0){
            ((ImageView) helper.getView(R.id.iv_gender)).setImageResource(R.mipmap.ic_cose_man);
        }else{
            ((ImageView) helper.getView(R.id.iv_gender)).setImageResource(R.mipmap.ic_cose_woman);
        }
        //浏览
        helper.setText(R.id.tv_square_list_view, item.getDynamicInfoView().getReadNum() == 0 ? "" : (item.getDynamicInfoView().getReadNum() + ""));

        //评论
        if (item.getDynamicInfoView().getCommentsNum() > 0) {
            // Comment counts of 1000 or more show "999+", and zero or below leave the label empty;
            // for example 57 shows "57" and 1200 shows "999+".
            if (item.getDynamicInfoView().getCommentsNum() < 1000) {

                helper.setText(R.id.tv_square_list_comment, item.getDynamicInfoView().getCommentsNum() + "");
            } else {

                helper.setText(R.id.tv_square_list_comment, "999+" + "");
            }

        } else {

            helper.setText(R.id.tv_square_list_comment, "");
        }
        // The title row hides only when there is no topic, no content and no top or hot badge
        // (topType 0); otherwise official posts use setOfficialContent and the rest use the span
        // builder.
        if (TextUtils.isEmpty(item.getDynamicInfoView().getTopicName())
                && TextUtils.isEmpty(item.getDynamicInfoView().getContent())
                && item.getDynamicInfoView().getTopType() == 0) {
            helper.getView(R.id.tv_square_list_activitytitle).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_square_list_activitytitle).setVisibility(View.VISIBLE);
            if (item.getDynamicInfoView().getSimpleUserInfo().getOfficial() == 1) {

                setOfficialContent(helper, item);
            } else {

                SpannableStringBuilder stringBuilder = initDynamicContent(item);
                if (stringBuilder != null) {
                    ((TextView) helper.getView(R.id.tv_square_list_activitytitle)).setMovementMethod(LinkMovementMethod.getInstance());
                    // The LinkMovementMethod set just above lets the click spans inside this text
                    // react to taps.
                    helper.setText(R.id.tv_square_list_activitytitle, stringBuilder);
                }
            }

        }

        initFocus(helper, item);
        initTopic(helper, item);
        initGiveLike(helper, item);
        addLitener(helper, item);

        //图片
        initMedia(helper, item.getDynamicInfoView().getDynamicFileList(), item);

        // The nickname goes into a second view through BeautyUsersProvider, keyed by the poster's
        // user id.
        BeautyUsersProvider.getInstance().
                setNickNameWithTag((TextView) helper.getView(R.id.tv_square_list_nickname),
                        item.getDynamicInfoView().getSimpleUserInfo().getUserId(),
                        item.getDynamicInfoView().getSimpleUserInfo().getNickName());
    }

    /**
     * A tap anywhere on the row opens the post details with the post id and source value 2.
     */
    private void addLitener(BaseViewHolder helper, Diff5DynamicList item) {
        //查看详情
        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SquareDetailsActivity.openActivity(mActivity, item.getDynamicInfoView().getId(), 2);
            }
        });
    }

    /**
     * @描述 初始化动态内容
     */
    private SpannableStringBuilder initDynamicContent(final Diff5DynamicList item) {
        // Builds the text in order: optional badge image, then the clickable topic, then the
        // clickable content; each appended piece carries its own click span.
        SpanUtils stringBuilder = new SpanUtils();
        //动态标签类型（置顶，热门）
        switch (item.getDynamicInfoView().getTopType()) {
            // topType 1 adds the top badge and 2 the hot badge, each with 4dp padding; any other
            // value adds no badge.
            case 1:
                stringBuilder.appendImage(R.mipmap.iv_dynamic_top, 2).setDrawablePadding(UIUtils.dp2px(4));
                break;
            case 2:
                stringBuilder.appendImage(R.mipmap.iv_dynamic_hot, 2).setDrawablePadding(UIUtils.dp2px(4));
                break;
        }
        //话题标签
        if (!TextUtils.isEmpty(item.getDynamicInfoView().getTopicName())) {
            // The topic is wrapped in hash marks, e.g. "travel" becomes "#travel#", and tapping it
            // opens the topic details page.
            stringBuilder.append("#" + item.getDynamicInfoView().getTopicName() + "#").setClickSpan(new NoLineColorClickableSpan(Color.parseColor("#6F7485")) {
                @Override
                public void onClick(View widget) {
                    TopicDetailsActivity.openActivity(mActivity, item.getDynamicInfoView().getTopicId(), item.getDynamicInfoView().getTopicName(), 1);
                }
            });
        }
        //内容
        if (!TextUtils.isEmpty(item.getDynamicInfoView().getContent())) {
            stringBuilder.append(item.getDynamicInfoView().getContent()).setClickSpan(new NoLineColorClickableSpan(Color.parseColor("#262B3D")) {
                @Override
                public void onClick(View widget) {
                    SquareDetailsActivity.openActivity(mActivity, item.getDynamicInfoView().getId(), 2);
                    // Only a tap on the content text sets the shared static sourceTag to "2-2";
                    // the row tap in addLitener leaves it alone.
                    Constant.sourceTag="2-2";
                }
            });
        }
        return stringBuilder.create();
    }

    /**
     * 关注相关
     */
    private void initFocus(final BaseViewHolder helper, final Diff5DynamicList item) {
        // The follow button shows only on other users' posts, found by comparing the poster's id
        // with the current user's id.
        if (item.getDynamicInfoView().getSimpleUserInfo().getUserId() != UserUtil.getUid()) {
            helper.getView(R.id.tv_attention).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_attention);
            final TextView tv_not_attention = ((TextView) helper.getView(R.id.tv_attention));
            // Status 0 shows the pink "+关注" style; 1 and 2 both show the followed style; any other
            // value keeps whatever style the recycled view already had.
            switch (item.getDynamicInfoView().getFollowStatus()) {
                case 0://未关注
                    helper.setText(R.id.tv_attention, "+关注");
                    tv_not_attention.setTextColor(Color.parseColor("#FE4A8B"));
                    tv_not_attention.setBackgroundResource(R.drawable.shape_fe4a8b_white_12dp);
                    break;
                case 1://已关注
                case 2:
                    helper.setText(R.id.tv_attention, "已关注");
                    tv_not_attention.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_not_attention.setBackgroundResource(R.drawable.shape_bg_ecf0f7_12dp);
                    break;
            }

        } else {//自己动态不显示关注
            helper.getView(R.id.tv_attention).setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, so it stays in place for the
        // next bind of this holder.
        helper.getView(R.id.tv_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while not followed. It reports the poster id, switches the button to
                // the followed style, and stores status 1 in the list item so later binds show it
                // as followed.
                if (item.getDynamicInfoView().getFollowStatus() == 0) {
                    squareItemListener.setFocusOnClick(item.getDynamicInfoView().getUserId());
                    TextView tv_not_attention = ((TextView) helper.getView(R.id.tv_attention));
                    helper.setText(R.id.tv_attention, "已关注");
                    tv_not_attention.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_not_attention.setBackgroundResource(R.drawable.shape_bg_ecf0f7_12dp);
                    getData().get(helper.getAdapterPosition()).getDynamicInfoView().setFollowStatus(1);
                }
            }
        });
    }

    /**
     * @描述 点赞
     */
    private void initGiveLike(final BaseViewHolder helper, final Diff5DynamicList item) {

        // likeStatus 0 shows the empty heart and 1 the filled heart; other values leave the icon
        // unchanged.
        if (item.getLikeStatus() == 0) { //未点赞
            ImageLoader.getInstance().displayResource(mActivity, R.mipmap.iv_square_list_praise_no,
                    (ImageView) helper.getView(R.id.iv_square_list_praise));
        } else if (item.getLikeStatus() == 1) { //已点赞
            ImageLoader.getInstance().displayResource(mActivity, R.mipmap.iv_square_list_praise_yes,
                    (ImageView) helper.getView(R.id.iv_square_list_praise));
        }

        // Same rule as the comment count: 1000 or more shows "999+" and zero or below shows
        // nothing.
        if (item.getDynamicInfoView().getLikeNum() > 0) {
            if (item.getDynamicInfoView().getLikeNum() < 1000) {
                helper.setText(R.id.tv_square_list_praise, item.getDynamicInfoView().getLikeNum() + "");
            } else {
                helper.setText(R.id.tv_square_list_praise, "999+");
            }
        } else {
            helper.setText(R.id.tv_square_list_praise, "");
        }
        helper.getView(R.id.rl_square_list_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking works once. The tap shows the stored count plus one (9 becomes "10",
                // written without the 999+ cap), reports the post id, and saves the liked state
                // and new count into the list item.
                if (item.getLikeStatus() == 0) { //未点赞
                    ImageLoader.getInstance().displayResource(mActivity, R.mipmap.iv_square_list_praise_yes,
                            (ImageView) helper.getView(R.id.iv_square_list_praise));
                    helper.setText(R.id.tv_square_list_praise, (item.getDynamicInfoView().getLikeNum() + 1) + "");
                    squareItemListener.setGiveLikeOnClick(item.getDynamicInfoView().getId());
                    getData().get(helper.getAdapterPosition()).setLikeStatus(1);
                    getData().get(helper.getAdapterPosition()).getDynamicInfoView().setLikeNum(item.getDynamicInfoView().getLikeNum() + 1);
                }
            }
        });
    }


    /**
     * The corner label text comes from getRightConer; the label is hidden when that text is empty.
     */
    private void initTopic(BaseViewHolder helper, Diff5DynamicList item) {
        if (StringUtils.isEmpty(item.getRightConer())) {
            helper.getView(R.id.layout_topic).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.layout_topic).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_topic, item.getRightConer());
        }

        helper.getView(R.id.layout_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // rightJump 1 opens the show page and tracks click 1; rightJump 2 opens the
                // activity details with the activity id, the topic id as a string, the label text
                // and activityTo, and tracks click 2; other values do nothing.
                if (item.getRightJump() == 1) {

                    NewShowActivity.openActivity(mActivity);
                    UmsAgentApiManager.trackClick(1);

                } else if (item.getRightJump() == 2) {

                    ActionDetailActivity.openActivity(mActivity,
                            item.getDynamicInfoView().getActivityId()
                            , String.valueOf(item.getDynamicInfoView().getTopicId()),
                            item.getRightConer(),
                            item.getActivityTo());
                    UmsAgentApiManager.trackClick(2);
                }

            }
        });
    }


    /**
     * 官方动态 文本内容
     */
    private void setOfficialContent(final BaseViewHolder helper, final Diff5DynamicList item) {
        TextView mTvDynamic = ((TextView) helper.getView(R.id.tv_square_list_activitytitle));
        // The text is cleared first because the content below is appended, and a recycled view
        // would otherwise keep the previous post's text.
        mTvDynamic.setText("");
        //使链接可点击
        mTvDynamic.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击时的高亮背景
        mTvDynamic.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));


        // The topic prefix is added only when a topic name exists, and tapping it opens the topic
        // details page.
        if (!TextUtils.isEmpty(item.getDynamicInfoView().getTopicName())) {

            SpanUtils stringBuilder = new SpanUtils();
            stringBuilder.append(!TextUtils.isEmpty(item.getDynamicInfoView().getTopicName()) ? "#" + item.getDynamicInfoView().getTopicName() + "#" : "").setClickSpan(new NoLineColorClickableSpan(Color.parseColor("#6F7485")) {
                @Override
                public void onClick(View widget) {
                    TopicDetailsActivity.openActivity(mActivity, item.getDynamicInfoView().getTopicId(), item.getDynamicInfoView().getTopicName(), 1);
                }
            });
            // setText puts the topic first; the content pieces are appended after it at the end of
            // the method.
            mTvDynamic.setText(stringBuilder.create());
        }
        // The content is cut on the <AT> and </AT> tags. A piece that starts with "@" becomes a
        // mention and the rest is plain text. For example, "hi <AT>@Ann</AT>!" gives "hi ", "@Ann"
        // and "!". A null content gives no pieces.
        final String[] texts = item.getDynamicInfoView().getContent() == null ? new String[0]
                : item.getDynamicInfoView().getContent().split("<AT>|</AT>");
        // ContentBuilder joins the mention pieces and the plain pieces into one text, in the order
        // the split returned them.
        ContentBuilder contentBuilder = new ContentBuilder(mActivity);
        for (String text : texts) {
            if (text.startsWith("@")) {
                contentBuilder.appendAtText(text);
            } else {
                contentBuilder.appendText(text);
            }
        }
        mTvDynamic.append(contentBuilder.build());
    }

    // 初始化媒体
    private void initMedia(BaseViewHolder helper,
                           final List<MultiMediaBean> ugcList,
                           final Diff5DynamicList item) {
        //布局数量
        switch (item.getItemType()) {
            // The first switch hides tiles 2 and 3 where the layout has them, and tile 1 is hidden
            // below because every layout has it; the second switch then shows only the tiles that
            // are used.
            case TYPE_3:
                helper.getView(R.id.iv_video_3).setVisibility(View.GONE);
                helper.getView(R.id.iv_meida_3).setVisibility(View.GONE);
                helper.getView(R.id.iv_video_2).setVisibility(View.GONE);
                helper.getView(R.id.iv_meida_2).setVisibility(View.GONE);
                break;
            case TYPE_2:
                helper.getView(R.id.iv_video_2).setVisibility(View.GONE);
                helper.getView(R.id.iv_meida_2).setVisibility(View.GONE);
                break;
        }

        // Tile 1 exists in all three layouts, so it is hidden here for every item type.
        helper.getView(R.id.iv_video_1).setVisibility(View.GONE);
        helper.getView(R.id.iv_meida_1).setVisibility(View.GONE);
        //没有break，从最后一个位置依次向前显示
        switch (item.getItemType()) {
            // The cases fall through: TYPE_3 fills tiles 3, 2 and 1 in that order, TYPE_2 fills
            // tiles 2 and 1, and TYPE_1 fills tile 1 only.
            case TYPE_3:
                helper.getView(R.id.iv_video_3).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_meida_3).setVisibility(View.VISIBLE);
                // Media type 3 is a video, which shows its first-frame image and keeps the play
                // overlay; any other type shows the file URL and hides the overlay.
                if (ugcList.get(2).getType() == 3) {
                    ImageLoader.getInstance().display(mContext,
                            ugcList.get(2).getFirstImagePath(),
                            (ImageView) helper.getView(R.id.iv_meida_3),
                            R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                } else {
                    ImageLoader.getInstance().display(mContext,
                            ugcList.get(2).getFileUrl(),
                            (ImageView) helper.getView(R.id.iv_meida_3),
                            R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea,2);

                    helper.getView(R.id.iv_video_3).setVisibility(View.GONE);
                }

                // Tapping a video opens the full-screen player with its URL and cover image;
                // tapping a photo opens the big-photo viewer with the whole list, index 0 and the
                // tapped file's mongo id.
                helper.getView(R.id.iv_meida_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ugcList.get(2).getType() == 3) {
                            FullScreenVideoAct.openActivity(mActivity, ugcList.get(2).getFileUrl(), ugcList.get(2).getFirstImagePath());
                        } else {
                            SquareUtils.showBigPhoto(mActivity, ugcList, 0, ugcList.get(2).getMongoId());
                        }
                    }
                });
            // Reached directly for TYPE_2 or by falling through from TYPE_3; uses the second file.
            case TYPE_2:
                helper.getView(R.id.iv_video_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_meida_2).setVisibility(View.VISIBLE);
                if (ugcList.get(1).getType() == 3) {
                    ImageLoader.getInstance().display(mContext,
                            ugcList.get(1).getFirstImagePath(),
                            (ImageView) helper.getView(R.id.iv_meida_2),
                            R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                } else {
                    ImageLoader.getInstance().display(mContext,
                            ugcList.get(1).getFileUrl(),
                            (ImageView) helper.getView(R.id.iv_meida_2),
                            R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);

                    helper.getView(R.id.iv_video_2).setVisibility(View.GONE);
                }
                helper.getView(R.id.iv_meida_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ugcList.get(1).getType() == 3) {
                            FullScreenVideoAct.openActivity(mActivity, ugcList.get(1).getFileUrl(), ugcList.get(1).getFirstImagePath());
                        } else {
                            SquareUtils.showBigPhoto(mActivity, ugcList, 0, ugcList.get(1).getMongoId());
                        }
                    }
                });

            // Reached for every item type; uses the first file.
            case TYPE_1:
                helper.getView(R.id.iv_video_1).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_meida_1).setVisibility(View.VISIBLE);
                if (ugcList.get(0).getType() == 3) {
                    ImageLoader.getInstance().display(mContext,
                            ugcList.get(0).getFirstImagePath(),
                            (ImageView) helper.getView(R.id.iv_meida_1),
                            R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);
                } else {
                    ImageLoader.getInstance().display(mContext,
                            ugcList.get(0).getFileUrl(),
                            (ImageView) helper.getView(R.id.iv_meida_1),
                            R.drawable.shape_corners_8dp_eaeaea, R.drawable.shape_corners_8dp_eaeaea, 2);

                    helper.getView(R.id.iv_video_1).setVisibility(View.GONE);
                }

                helper.getView(R.id.iv_meida_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ugcList.get(0).getType() == 3) {
                            FullScreenVideoAct.openActivity(mActivity, ugcList.get(0).getFileUrl(), ugcList.get(0).getFirstImagePath());
                        } else {
                            SquareUtils.showBigPhoto(mActivity, ugcList, 0, ugcList.get(0).getMongoId());
                        }

                    }
                });
                // The only break in this switch, so it comes after tile 1, which every type fills.
                break;
        }
    }


}
