package com.yy.leopard.business.space.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /task/signIn.
 */
public class SignInResponse extends BaseResponse {
    private com.yy.leopard.business.space.bean.SignViewBean signView;
    private com.yy.leopard.business.space.bean.PopupViewBean popupView;

    public com.yy.leopard.business.space.bean.SignViewBean getSignView() {
        return signView;
    }

    public void setSignView(com.yy.leopard.business.space.bean.SignViewBean signView) {
        this.signView = signView;
    }

    public com.yy.leopard.business.space.bean.PopupViewBean getPopupView() {
        return popupView;
    }

    public void setPopupView(com.yy.leopard.business.space.bean.PopupViewBean popupView) {
        this.popupView = popupView;
    }
}
