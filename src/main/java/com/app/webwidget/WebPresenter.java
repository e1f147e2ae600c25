/*
 * A controller with no view and empty attach and cancel hooks. Its only working member returns the
 * inherited router as a PageNavigator.
 */
package com.app.webwidget;

import app.api.PageNavigator;

import app.base.view.BaseView;

import app.base.BaseController;

import android.content.Context;

public class WebPresenter extends BaseController {
    @Override
    public BaseView getView() {
        return null;
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void cancelRequests() {

    }

    public PageNavigator getNavigator(){
        return getRouter();
    }

}
