/*
 * Carries the two parts of the sign-in answer, signView and popupView. Neither field has a
 * default, so either is null when the answer leaves it out, and callers check before use.
 */
package com.yy.leopard.business.space.response;

import com.yy.leopard.business.space.bean.PopupViewBean;
import com.yy.leopard.business.space.bean.SignViewBean;
import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /task/signIn.
 */
public class SignInResponse extends BaseResponse {
    private SignViewBean signView;
    private PopupViewBean popupView;

    public SignViewBean getSignView() {
        return signView;
    }

    public void setSignView(SignViewBean signView) {
        this.signView = signView;
    }

    public PopupViewBean getPopupView() {
        return popupView;
    }

    public void setPopupView(PopupViewBean popupView) {
        this.popupView = popupView;
    }
}
