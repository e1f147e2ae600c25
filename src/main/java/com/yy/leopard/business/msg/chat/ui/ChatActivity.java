package com.yy.leopard.business.msg.chat.ui;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The one-to-one chat with a user.
 */
public class ChatActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, int source, String userId, String nickName, String userIcon) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, int source, String userId, String nickName, String userIcon, boolean showInputBar, int fromSource) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("showInputBar", showInputBar);
        intent.putExtra("fromSource", fromSource);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return getIntent().getStringExtra("nickName");
    }
}
