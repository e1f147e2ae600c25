/*
 * Shows the points a task gave, using values set before display, and adds the guide's text and
 * button label when a guide is set.
 */
package com.yy.leopard.business.space.dialog;

import com.yy.leopard.business.space.response.RewardGuideBean;
import com.yy.leopard.widget.dialog.SimpleMessageDialog;

/**
 * Shows the points a task gave, with a hint to the next task.
 */
public class WelfareGetPointDialog extends SimpleMessageDialog {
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
    public void initViews() {
        // number is joined as is; for example, "10" gives "+10积分". The guide's content goes on a
        // new line only when it is non-null.
        String content = "+" + number + "积分";
        if (guideBean != null && guideBean.getContent() != null) {
            content += "\n" + guideBean.getContent();
        }
        // The button label comes from the guide when it has one and otherwise is the default text;
        // the title is passed as it was set.
        showMessage(title, content, guideBean != null && guideBean.getBtnText() != null ? guideBean.getBtnText() : "我知道了");
    }
}
