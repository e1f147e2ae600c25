/*
 * Upload-result callback that adds no behaviour and passes the given progress dialog straight to
 * ProgressRequestCallBack.
 */
package com.yy.leopard.http.callback;

import android.app.ProgressDialog;

import progress.ProgressRequestCallBack;

/**
 * 描述:uploadFile结果回调
 *
 */
public class SimpleUploadFileRequestCallBack extends ProgressRequestCallBack {

    public SimpleUploadFileRequestCallBack(ProgressDialog progressDialog) {
        super(progressDialog);
    }
}
