/*
 * Opens the show screen with a plain intent from any given activity and gives its title bar a
 * fixed text; the rest of the screen comes from SimpleTitleActivity.
 */
package com.yy.leopard.business.show;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The show screen: new users presenting themselves.
 */
public class NewShowActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, NewShowActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "秀场";
    }
}
