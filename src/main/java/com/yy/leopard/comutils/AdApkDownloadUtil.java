package com.yy.leopard.comutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.leopard.business.square.bean.AdBean;
import com.yy.leopard.business.webview.CommonWebViewActivity;

/**
 * What a tap on an ad does: an app ad opens its download address in the browser, any other ad
 * opens its page in the app.
 */
public class AdApkDownloadUtil {
    public static void handleAdClick(Context context, AdBean ad) {
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getApkUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getApkUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(ad.getLinkUrl())) {
            CommonWebViewActivity.openActivity(context, "", ad.getLinkUrl());
        }
    }
}
