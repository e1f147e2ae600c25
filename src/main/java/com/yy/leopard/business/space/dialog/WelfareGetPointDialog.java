package com.yy.leopard.business.space.dialog;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.business.space.response.RewardGuideBean;
import com.yy.leopard.databinding.DialogYySimpleBinding;

/**
 * Shows the points a task gave, with a hint to the next task.
 */
public class WelfareGetPointDialog extends BaseDialog<DialogYySimpleBinding> {
    private String title;
    private String number;
    private int type;
    private RewardGuideBean guideBean;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGuideBean(RewardGuideBean guideBean) {
        this.guideBean = guideBean;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.tvTitle.setText(title);
        String content = "+" + number + "积分";
        if (guideBean != null && guideBean.getContent() != null) {
            content += "\n" + guideBean.getContent();
        }
        mBinding.tvContent.setText(content);
        mBinding.tvConfirm.setText(guideBean != null && guideBean.getBtnText() != null ? guideBean.getBtnText() : "我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
