/*
 * Starts the fast-QA screen with the partner's id, name, icon, type, source, game picture and age
 * as Intent extras. The screen uses the nickName extra as its title.
 */
package com.yy.leopard.business.fastqa.boy.activity;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * The fast-QA game with a woman: her questions, the man's answers.
 */
public class FastQaActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, String userId, String nickName, String userIcon, int type, int source, String gameImg, int age) {
        Intent intent = new Intent(activity, FastQaActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("type", type);
        intent.putExtra("source", source);
        intent.putExtra("gameImg", gameImg);
        intent.putExtra("age", age);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        // Returns null when the Intent was built without openActivity and carries no nickName
        // extra.
        return getIntent().getStringExtra("nickName");
    }
}
