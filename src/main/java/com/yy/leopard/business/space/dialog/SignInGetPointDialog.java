package com.yy.leopard.business.space.dialog;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.business.space.bean.PopupViewBean;
import com.yy.leopard.business.space.bean.SignViewBean;
import com.yy.leopard.databinding.DialogYySimpleBinding;

/**
 * The sign-in reward: days signed and the points of today.
 */
public class SignInGetPointDialog extends BaseDialog<DialogYySimpleBinding> {
    private SignViewBean mSignViewBean;
    private PopupViewBean mPopupView;

    public void setmSignViewBean(SignViewBean signViewBean) {
        mSignViewBean = signViewBean;
    }

    public void setmPopupView(PopupViewBean popupView) {
        mPopupView = popupView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.tvTitle.setText(mPopupView != null && mPopupView.getTitle() != null ? mPopupView.getTitle() : "签到成功");
        StringBuilder content = new StringBuilder();
        if (mSignViewBean != null) {
            content.append("已连续签到").append(mSignViewBean.getSignDays()).append("天");
        }
        if (mPopupView != null && mPopupView.getPointNum() != null) {
            content.append("\n+").append(mPopupView.getPointNum()).append("积分");
        }
        mBinding.tvContent.setText(content);
        mBinding.tvConfirm.setText("我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
