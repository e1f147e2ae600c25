package com.yy.leopard.business.pay;

import android.app.Activity;

import com.app.util.BaseConst;

import app.api.ApiFactory;

/**
 * The pay page (VIP or diamonds): the app's own pages for them, which its router opens by their
 * urls (VIP is the noble membership here, as UserUtil.isVip reads it).
 */
public class PayInterceptH5Activity {

    public static void openVIP(Activity activity, int source) {
        ApiFactory.getConfigStore().openUrl(BaseConst.H5.M_USERS_MY_NOBLE);
    }

    public static void openDiamond(Activity activity, int source) {
        ApiFactory.getConfigStore().openUrl("url://m/products/diamond");
    }
}
