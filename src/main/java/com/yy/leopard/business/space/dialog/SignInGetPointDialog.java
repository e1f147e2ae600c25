/*
 * Shows the sign-in result from two beans set before display: the days signed come from
 * SignViewBean and the points from PopupViewBean.
 */
package com.yy.leopard.business.space.dialog;

import com.yy.leopard.business.space.bean.PopupViewBean;
import com.yy.leopard.business.space.bean.SignViewBean;
import com.yy.leopard.widget.dialog.SimpleMessageDialog;

/**
 * The sign-in reward: days signed and the points of today.
 */
public class SignInGetPointDialog extends SimpleMessageDialog {
    private SignViewBean mSignViewBean;
    private PopupViewBean mPopupView;

    public void setmSignViewBean(SignViewBean signViewBean) {
        mSignViewBean = signViewBean;
    }

    public void setmPopupView(PopupViewBean popupView) {
        mPopupView = popupView;
    }

    @Override
    public void initViews() {
        // Each line is left out when its source is missing. With 7 days and a pointNum of "5", the
        // content is the streak line, a line break, then "+5积分".
        StringBuilder content = new StringBuilder();
        if (mSignViewBean != null) {
            content.append("已连续签到").append(mSignViewBean.getSignDays()).append("天");
        }
        if (mPopupView != null && mPopupView.getPointNum() != null) {
            content.append("\n+").append(mPopupView.getPointNum()).append("积分");
        }
        // A default title is used when the popup or its title is null; the button always gets the
        // same fixed label.
        showMessage(mPopupView != null && mPopupView.getTitle() != null ? mPopupView.getTitle() : "签到成功", content, "我知道了");
    }
}
