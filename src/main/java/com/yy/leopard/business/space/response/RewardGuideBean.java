/*
 * Plain holder of three strings for the guide hint: its title, its body text and the label of its
 * button. Unlike the response classes beside it, it does not extend BaseResponse.
 */
package com.yy.leopard.business.space.response;


/**
 * A hint shown under a reward popup, leading to the next task.
 */
public class RewardGuideBean {
    private String title;
    private String content;
    private String btnText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
