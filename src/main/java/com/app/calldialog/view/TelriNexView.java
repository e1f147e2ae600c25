/*
 * Shows the fast-match invite card: the partner's avatar and nickname on the left, the current
 * user's on the right, a heart animation, an audio or video title and matching texts. bindDialog
 * decides visibility from the dialog's fr value and call role, then fills the views from the
 * dialog's matching info. initView, run from the constructor, must have found the views first.
 */
package com.app.calldialog.view;

import app.api.ApiFactory;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;

import listener.NormalClickListener;

public class TelriNexView extends RelativeLayout {

    public TextView titleView, tipView, matchView;
    public User partner;
    public ImagePresenter imageLoader = null;
    public ImageView leftAvatarView, rightAvatarView;
    public TextView leftNicknameView, rightNicknameView;
    public SVGAImageView heartView;
    public TelriNexListener listener = null;


    public TelriNexView(Context context) {
        this(context, null);
    }

    public TelriNexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                final int view_id = v.getId();
                if (listener == null)
                    return;
            }
        };
        this.initView(context);
    }

    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_speed_dating, this, true);
        imageLoader = new ImagePresenter(-1);
        titleView = rootView.findViewById(R.id.tv_telrinex_title);
        heartView = rootView.findViewById(R.id.svga_heart);
        matchView = rootView.findViewById(R.id.tv_match);
        leftAvatarView = rootView.findViewById(R.id.iv_left_avatar);
        rightAvatarView = rootView.findViewById(R.id.iv_right_avatar);
        leftNicknameView = rootView.findViewById(R.id.tv_left_nickname);
        rightNicknameView = rootView.findViewById(R.id.tv_right_nickname);
        tipView = rootView.findViewById(R.id.tv_telrinex_tip);
    }

    /**
     * Resolves a string resource through the view's context; it supplies the audio or video invite
     * title.
     */
    public final String getText(int resId) {
        return getContext().getString(resId);
    }

    public void bindDialog(AgoraDialog agoraDialog) {
        if (agoraDialog == null)
            return;
        // 如果是开启闪聊，并且是主叫
        if (TextUtils.equals(agoraDialog.getFr(), "fast") && agoraDialog.isICall()) {
            setVisibility(GONE);
        } else if (!TextUtils.equals(agoraDialog.getFr(), "fast") || !agoraDialog.isCall()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        User me = ApiFactory.getAccountApi().getCurrentUser();
        AgoraDialog.MatchingInfo matchingInfo = agoraDialog.getMatching_info();

        // The partner is the side that is not the current user: the sender when the receiver's id
        // matches, otherwise the receiver. A null receiver therefore gives a null partner, which
        // hides the card below.
        if (agoraDialog.getReceiver() != null && agoraDialog.getReceiver().getId() == me.getId())
            this.partner = agoraDialog.getSender();
        else
            this.partner = agoraDialog.getReceiver();

        // Both are read below without checks, so a missing partner or missing matching info hides
        // the card instead.
        if (partner == null || matchingInfo == null) {
            setVisibility(GONE);
            return;
        }

        // 头像
        imageLoader.loadImageWithPlaceholder(partner.getAvatar_url(), leftAvatarView, BaseUtil.getDefaultAvatar(partner.getSex()));
        // The right side always shows the current user, mirroring the partner on the left.
        imageLoader.loadImageWithPlaceholder(me.getAvatar_url(), rightAvatarView, BaseUtil.getDefaultAvatar(me.getSex()));
        // 昵称
        leftNicknameView.setText(partner.getNickname());
        rightNicknameView.setText(me.getNickname());
        // 爱心
        heartView.loadSourceAttribute("heart_speed_dating.svga");
        // 语音/视频
        titleView.setText(getText(agoraDialog.isAudio() ? R.string.audio_invite : R.string.video_invite));
        // 文案提示
        tipView.setText(matchingInfo.getContent());
        matchView.setText(matchingInfo.getMatching_text());

    }

    public void setCallBack(TelriNexListener callListener) {
        this.listener = callListener;
    }


    /**
     * Declares no methods; setCallBack only stores an instance of it in listener.
     */
    public interface TelriNexListener {

    }

}
