package com.yy.leopard.business.square;

import android.app.Activity;

import com.yy.leopard.business.image.BigPhotoShowActivity;
import com.yy.leopard.business.space.bean.MultiMediaBean;

import java.util.ArrayList;
import java.util.List;

public class SquareUtils {
    /**
     * Opens the photos full size at position; mongoId names the dynamic they belong to.
     */
    public static void showBigPhoto(Activity activity, List<MultiMediaBean> list, int position, String mongoId) {
        List<String> urls = new ArrayList<>();
        for (MultiMediaBean bean : list) {
            urls.add(bean.getFileUrl());
        }
        BigPhotoShowActivity.openActivity(activity, urls, position, mongoId);
    }
}
