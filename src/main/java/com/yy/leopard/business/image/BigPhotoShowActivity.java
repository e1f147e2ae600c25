package com.yy.leopard.business.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * Shows a user's photos full size, starting at one.
 */
public class BigPhotoShowActivity extends SimpleTitleActivity {

    public static void openActivity(Context activity, List<String> urls, int position, String userId) {
        Intent intent = new Intent(activity, BigPhotoShowActivity.class);
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        intent.putExtra("userId", userId);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "查看大图";
    }
}
