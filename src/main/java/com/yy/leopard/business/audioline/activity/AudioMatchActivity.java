package com.yy.leopard.business.audioline.activity;

import android.app.Activity;
import android.content.Intent;

import com.yy.leopard.base.SimpleTitleActivity;

/**
 * Voice matching: waits for the server to pair the user with someone to talk to.
 */
public class AudioMatchActivity extends SimpleTitleActivity {

    public static void openActivity(Activity activity, com.yy.leopard.business.audioline.response.MatchResponse matchResponse) {
        Intent intent = new Intent(activity, AudioMatchActivity.class);
        intent.putExtra("matchId", matchResponse == null ? null : matchResponse.getMatchId());
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "语音匹配";
    }
}
