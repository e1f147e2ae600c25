/*
 * Extends BaseResponse with one nested DyQaFinishViewBean describing a finish card: title,
 * subtitle, picture URL, button text and the link the button leads to. The card reference is null
 * until set, unlike the list fields in the other responses, which start empty. Readers must check
 * it before use.
 */
package com.yy.leopard.business.fastqa.girl.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * A fast-QA task of a girl; DyQaFinishViewBean is the card shown when a new task is finished.
 */
public class TaskQaBean extends BaseResponse {
    private DyQaFinishViewBean dyQaFinishView;

    public DyQaFinishViewBean getDyQaFinishView() {
        return dyQaFinishView;
    }

    public void setDyQaFinishView(DyQaFinishViewBean dyQaFinishView) {
        this.dyQaFinishView = dyQaFinishView;
    }

    /**
     * Holds five plain strings. None is validated here, so jumpUrl is passed on exactly as given.
     */
    public static class DyQaFinishViewBean {
        private String title;
        private String subtitle;
        private String picUrl;
        private String btnText;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
