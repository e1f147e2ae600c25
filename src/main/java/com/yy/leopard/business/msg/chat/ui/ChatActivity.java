package com.yy.leopard.business.msg.chat.ui;

import android.app.Activity;

import app.api.ApiFactory;

/**
 * The one-to-one chat with a user: the app's chat screen, which its router opens. (An Activity
 * type still: the chat's recommendation cards, InteractRecommendAdapter, name their host so.)
 */
public class ChatActivity extends Activity {

    public static void openActivity(Activity activity, int source, String userId, String nickName, String userIcon) {
        ApiFactory.getConfigStore().openChat(Integer.parseInt(userId));
    }

    public static void openActivity(Activity activity, int source, String userId, String nickName, String userIcon, boolean showInputBar, int fromSource) {
        openActivity(activity, source, userId, nickName, userIcon);
    }
}
