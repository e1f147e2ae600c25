/*
 * Shows one slot of an auction ranking. bind inflates the layout and stores the presenter;
 * updateRank then picks the slot background and fills in the user's details. The background's
 * empty variant depends only on whether first place holds a user. The slot itself shows either the
 * empty-seat state or the user at its index with nickname, gift count, gift image and avatar.
 * Every lookup goes through getUser, which returns null whenever any level of the auction data is
 * missing.
 */
package com.module.lantaren.newviews;

import app.base.ImagePresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galronor.GalroNorPresenter;

import com.app.model.protocol.bean.AuctionInfo;
import com.app.util.MLog;
import com.module.lantaren.R;

import java.util.List;

import app.lantaren.view.LantaRenPresenter;

public class AuctionRankItemView extends RelativeLayout {

    public ImagePresenter imageLoader;
    public ImageView bgImageView;//背景
    public TextView emptySeatView;//空麦位
    public View giftLayout;
    public ImageView giftImageView;//礼物
    public TextView giftNumView;
    public ImageView seatImageView;
    public ImageView avatarView;
    public TextView nicknameView;

    public LantaRenPresenter auctionModel;

    public AuctionRankItemView(Context context) {
        this(context, null);
    }

    public AuctionRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Must run before updateRank, which returns early while the views are still null; the
     * presenter passed in has to be a LantaRenPresenter or the cast throws.
     */
    public void bind(Context context, GalroNorPresenter presenter) {

        this.auctionModel = (LantaRenPresenter) presenter;

        this.imageLoader = new ImagePresenter(-1);

        View view = LayoutInflater.from(context).inflate(R.layout.item_auction_user_rank, this, true);

        bgImageView = view.findViewById(R.id.iv_auction_rank_bg);
        emptySeatView = view.findViewById(R.id.tv_empty_seat);
        giftLayout = view.findViewById(R.id.rl_gift);
        giftImageView = view.findViewById(R.id.iv_gift);
        seatImageView = view.findViewById(R.id.iv_seat);
        avatarView = view.findViewById(R.id.iv_avatar);
        nicknameView = view.findViewById(R.id.tv_nickname);
        giftNumView = view.findViewById(R.id.tv_gift_num);

    }


    /**
     * Returns null when the presenter, its data, the auction info or the user list is null, and
     * when the position throws, for example out of range, after logging it.
     */
    public final synchronized AuctionInfo.User getUser(int position) {
        if (auctionModel == null || auctionModel.getLantaRen() == null) {
            return null;
        }
        if (auctionModel.getLantaRen().getAuction_info() == null) {
            return null;
        }
        List<AuctionInfo.User> mUsers = auctionModel.getLantaRen().getAuction_info().getUsers();
        if (mUsers == null) {
            return null;
        }
        try {
            return mUsers.get(position);
        } catch (Exception e) {
            MLog.e("LantaRenAuctionTopView", position + " getItem(position) " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks index 0 only, e.g. with one user the slot at index 2 gets the normal background yet
     * still shows the empty-seat layout.
     */
    public final boolean isSeatEmpty() {
        return getUser(0) == null;
    }

    public void updateRank(int index) {
        if (bgImageView == null) {
            return;
        }
        boolean seatEmpty = isSeatEmpty();

        // An index outside 0 to 2 leaves the background unchanged.
        if (index == 0) {
            bgImageView.setImageResource(seatEmpty ? R.mipmap.bg_auction_pay_no1_empty : R.mipmap.bg_auction_pay_no1_normal);
        } else if (index == 1) {
            bgImageView.setImageResource(seatEmpty ? R.mipmap.bg_auction_pay_no2_empty : R.mipmap.bg_auction_pay_no2_normal);
        } else if (index == 2) {
            bgImageView.setImageResource(seatEmpty ? R.mipmap.bg_auction_pay_no3_empty : R.mipmap.bg_auction_pay_no3_normal);
        }

        AuctionInfo.User user = getUser(index);
        if (user == null) {
            //没用户
            emptySeatView.setVisibility(VISIBLE);
            giftLayout.setVisibility(GONE);

            seatImageView.setVisibility(VISIBLE);
            avatarView.setVisibility(GONE);
        } else {
            emptySeatView.setVisibility(GONE);
            giftLayout.setVisibility(VISIBLE);

            nicknameView.setText(user.getNickname());

            // Shows the count with an "x" prefix, e.g. num 5 shows "x5".
            giftNumView.setText("x" + user.getNum());
            imageLoader.loadImageDefault(user.getImage_url(), giftImageView);

            seatImageView.setVisibility(GONE);
            avatarView.setVisibility(View.VISIBLE);
            // The seat icon is passed as the placeholder while the avatar loads.
            imageLoader.loadImageWithPlaceholder(user.getAvatar_url(), avatarView, R.mipmap.icon_lantaren_seat_new_auction);


        }


    }


}
